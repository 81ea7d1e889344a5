/*
 * Lists user permissions, each identified by the string key used for it, covering cabinet
 * settings, controls, passwords and reserved switches. typeOfValue turns a key back into a
 * constant.
 */
package com.velrivik.tsmart.sdk.enums;

public enum UserPermissionEnums {
    //未定义
    UNDEFINE(""),
    //系统用户管理
    USER_MANAGE("userManage"),
    //音量
    VOLUME("volume"),
    //最大功率
    MAX_POWER("mostPowerful"),
    //充电阈值
    CHARGE_THRESHOLD("chargeThreshold"),
    //主机管理
    HOST_MANAGE("hostManage"),
    //柜编号
    CABINET_CODE("cabinetCode"),
    //设备升级
    EQUIPMENT_UPGRADES("equipmentUpgrades"),
    //开仓
    OPEN_DOOR("openDoor"),
    //重启
    REBOOT("restart"),
    //仓编号
    WARE_HOUSE_NUMBER("wareHouseNumber"),
    //充电电流
    MAC_CURRENT("chargeCurrent"),
    //历史记录
    HISTORY_RECORD("cabinetEventRecords"),
    //重启时间设置
    SCHEDULED_REBOOT("rebootTime"),
    //密码查看
    CHECK_PASSWORD("viewPassword"),
    //本地密码修改
    MODIFY_LOCAL_PASSWORD("modifyLocalLoginPwd"),
    //本地控制密码修改
    MODIFY_LOCAL_CONTROL_PASSWORD("modifyLocalControlPwd"),
    //蜂鸣器控制
    BUZZER_ENABLE("buzzerSwitch"),
    //常开常关设置
    NORMALLY_OPEN_SETTING("noramallyOpenSetting"),
    //透明传输
    RESERVED_RW_STRING("reservedRwString"),
    //温度设置
    TEMP_SETTING("tempSetting"),
    //调试模式
    DEBUG_ENABLE("cabinetDebugSwitch"),
    //定制遥控器
    CUSTOM_REMOTE("remoteControl"),
    //三色灯开关
    TOWER_LIGHT("towerLight"),
    //三色灯照亮仓
    TOWER_EMAIL_VIEW("towerEmailView"),
    //广告开关
    AD_SWITCH("adSwitch"),
    //预留开关4
    RESERVE_SWITCH_4("reservedSwitch4"),
    //预留开关5
    RESERVE_SWITCH_5("reservedSwitch5"),
    //预留开关6
    RESERVE_SWITCH_6("reservedSwitch6"),
    //预留开关7
    RESERVE_SWITCH_7("reservedSwitch7"),
    //预留开关8
    RESERVE_SWITCH_8("reservedSwitch8"),
    //预留开关9
    RESERVE_SWITCH_9("reservedSwitch9"),
    //预留开关10
    RESERVE_SWITCH_10("reservedSwitch10"),
    //预留开关11
    RESERVE_SWITCH_11("reservedSwitch11"),
    //预留开关12
    RESERVE_SWITCH_12("reservedSwitch12"),
    //预留开关13
    RESERVE_SWITCH_13("reservedSwitch13"),
    //预留开关14
    RESERVE_SWITCH_14("reservedSwitch14"),
    //预留开关15
    RESERVE_SWITCH_15("reservedSwitch15"),
    //管理员登录密码修改
    ADMIN_LOGIN_PASSWORD("modifyLocalLoginPwd"),
    //本地控制密码修改
    CONTROL_PASSWORD("modifyLocalControlPwd");

    UserPermissionEnums(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return this.value;
    }

    /**
     * Returns the first constant, in declaration order, whose key equals the argument; a null or
     * unknown key gives UNDEFINE. Two keys appear twice: modifyLocalLoginPwd belongs to both
     * MODIFY_LOCAL_PASSWORD and ADMIN_LOGIN_PASSWORD, and modifyLocalControlPwd to both
     * MODIFY_LOCAL_CONTROL_PASSWORD and CONTROL_PASSWORD. A lookup by either key therefore always
     * yields the earlier constant, never ADMIN_LOGIN_PASSWORD or CONTROL_PASSWORD.
     */
    public static UserPermissionEnums typeOfValue(String value) {
        for (UserPermissionEnums code : values()) {
            // Calls equals on the constant's key, which no constant leaves null, so a null
            // argument simply fails to match.
            if (code.getValue().equals(value)) {
                return code;
            }
        }
        return UNDEFINE;
    }
}

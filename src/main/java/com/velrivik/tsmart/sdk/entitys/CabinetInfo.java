/*
 * Carries one cabinet's settings and status. Gson maps them through SerializedName annotations
 * from JSON keys that start with app_, and deviceId uses the key deviceId. Three list fields have
 * no annotation and are matched by field name. Every scalar value is kept as a String exactly as
 * received, and the getters and setters store and return references without any check or
 * conversion. The object crosses Android component boundaries as a Parcelable: writeToParcel emits
 * all 63 fields in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so those two bodies form the wire format and must change
 * together.
 */
package com.velrivik.tsmart.sdk.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 柜机的信息
 */
public class CabinetInfo implements Parcelable {

    /**
     * 切换阈值
     */

    @SerializedName("app_cabinetSwitchingThreshold")
    private String switchingThreshold;

    /**
     * 音量
     */

    @SerializedName("app_cabinetVolume")
    private String volume;

    /**
     * 最大功率
     */

    @SerializedName("app_cabinetMaximumPower")
    private String maximumPower;


    /**
     * 服务器ip
     */

    @SerializedName("app_cabinetServerIp")
    private String serverIp;


    /**
     * 服务器域名
     */
    @SerializedName("app_cabinetServerDomainName")
    private String serverDomainName;

    /**
     * 端口
     */

    @SerializedName("app_cabinetServerPort")
    private String serverPort;


    /**
     * 重启
     */

    @SerializedName("app_cabinetReboot")
    private String reboot;

    /**
     * 在线状态
     */

    @SerializedName("app_cabinetOnlineStatus")
    private String onlineStatus;

    /**
     * 信号强度
     */

    @SerializedName("app_cabinetSignalStrength")
    private String signalStrength;

    /**
     * 机柜编码
     */

    @SerializedName("app_cabinetCode")
    private String cabinetCode;

    /**
     * 主控板版本
     */

    @SerializedName("app_cabinetZKVersion")
    private String mainControlBoardVersion;

    /**
     * 屏版本
     */

    @SerializedName("app_cabinetScreenVersion")
    private String screenVersion;

    /**
     * 升级状态
     */

    @SerializedName("app_cabinetUpgradeState")
    private String upgradeState;

    /**
     * 版本异常状态
     */

    @SerializedName("app_cabinetVersionAbnormalState")
    private String versionAbnormalState;

    /**
     * 总功率
     */

    @SerializedName("app_totalPower")
    private String totalPower;

    /**
     * 纬度
     */

    @SerializedName("app_cabinetLatitude")
    private String latitude;

    /**
     * 经度
     */

    @SerializedName("app_cabinetLongitude")
    private String longitude;

    /**
     * 柜机重启时间
     */

    @SerializedName("app_rebootTime")
    private String rebootTime;


    /**
     * 柜机仓数量
     */

    @SerializedName("app_cabinetNumberWarehouse")
    private String warehouseNumber;

    /**
     * 调试功能
     */

    @SerializedName("app_cabinetDebugFunction")
    private String debugFunction;

    /**
     * 柜机程序版本
     */

    @SerializedName("app_cabinetProgramVersion")
    private String programVersion;

    /**
     * CheckerBoard数量
     */

    @SerializedName("app_cabinetCheckerBoardNum")
    private String checkerBoardNum;


    /**
     * IMEI号码
     */

    @SerializedName("app_cabinetIMEINumber")
    private String imeiNumber;

    /**
     * IMSI号码
     */

    @SerializedName("app_cabinetIMSINumber")
    private String imsiNumber;

    /**
     * Iccid号码
     */

    @SerializedName("app_cabinetICCIDNumber")
    private String iccidNumber;

    /**
     * WIFI Mac
     */

    @SerializedName("app_cabinetWIFIMac")
    private String wifiMac;

    /**
     * Eth Mac
     */

    @SerializedName("app_cabinetETHMac")
    private String ethMac;

    /**
     * 硬件码
     */

    @SerializedName("app_cabinetHardwareCode")
    private String hardwareCode;


    /**
     * CheckerBoard版本
     */

    @SerializedName("app_cabinetCheckerBoardVersion1")
    private String checkerBoardMessage;

    /**
     * BMS升级包
     */

    @SerializedName("app_BmsUpgradePackage")
    private String bmsUpgradePackage;


    /**
     * CheckerBoard信息
     */

    @SerializedName("app_cabinetCheckerBoardInfo")
    private String cabinetCheckerBoardInfo;


    /**
     * With no SerializedName, Gson fills this only from a JSON key spelled exactly
     * checkerBoardLists; otherwise it stays null until setCheckerBoardLists is called, and a null
     * list also comes back null after parcelling.
     */
    private ArrayList<String> checkerBoardLists;

    /**
     * Follows the same field-name mapping as checkerBoardLists and is independent of the single
     * bmsUpgradePackage string, which has its own key; nothing in this class derives one from the
     * other.
     */
    private ArrayList<String> bmsUpgradePackageList;

    /**
     * Parcelled with writeTypedList and rebuilt via CheckerBoardCabinetInfo.CREATOR, so each
     * element's own writeToParcel and Parcel constructor decide its bytes inside this parcel; it
     * is unrelated to the cabinetCheckerBoardInfo string.
     */
    private ArrayList<CheckerBoardCabinetInfo> checkerBoardCabinetInfos;


    /**
     * 限流数量
     */

    @SerializedName("app_cabinetNumberofCurrentLimiting")
    private String numberOfCurrentLimiting;


    /**
     * 最大电流
     */

    @SerializedName("app_cabinetMaxCurrent")
    private String maxCurrent;


    /**
     * 服务器设置
     */

    @SerializedName("app_cabinetServerSet")
    private String serverSet;


    /**
     * 当前状态
     */

    @SerializedName("app_cabinetCurrentState")
    private String cabinetCurrentState;

    /**
     * 蜂鸣器开关
     */

    @SerializedName("app_cabinetBuzzerSwitch")
    private String cabinetBuzzerSwitch;

    /**
     * 控制口令
     */

    @SerializedName("app_cabinetControlPassword")
    private String cabinetControlPassword;

    /**
     * 仓版本控制功率
     */

    @SerializedName("app_warehouseVersionControlPower")
    private String warehouseVersionControlPower;

    /**
     * 自定义控制
     */

    @SerializedName("app_cabinetCustomControl")
    private String cabinetCustomControl;

    /**
     * 断电时间
     */

    @SerializedName("app_cabinetOutageTime")
    private String cabinetOutageTime;

    /**
     * 断电时长
     */

    @SerializedName("app_cabinetOutageTimeLong")
    private String cabinetOutageTimeLong;

    /**
     * 保留字段1
     */

    @SerializedName("app_cabinetReserveString1")
    private String reserveString1;

    /**
     * 保留字段2
     */

    @SerializedName("app_cabinetReserveString2")
    private String reserveString2;

    /**
     * 保留字段3
     */

    @SerializedName("app_cabinetReserveString3")
    private String reserveString3;

    /**
     * 保留字段4
     */

    @SerializedName("app_cabinetReserveString4")
    private String reserveString4;


    /**
     * 保留字段5
     */

    @SerializedName("app_cabinetReserveString5")
    private String reserveString5;

    /**
     * 保留字段6
     */

    @SerializedName("app_cabinetReserveString6")
    private String reserveString6;

    /**
     * 保留字段7
     */

    @SerializedName("app_cabinetReserveString7")
    private String reserveString7;

    /**
     * 保留字段8
     */

    @SerializedName("app_cabinetReserveString8")
    private String reserveString8;

    /**
     * 保留字段9
     */

    @SerializedName("app_cabinetReserveInt1")
    private String reserveInt1;

    /**
     * 保留字段10
     */

    @SerializedName("app_cabinetReserveInt2")
    private String reserveInt2;

    /**
     * 保留字段11
     */

    @SerializedName("app_cabinetReserveInt3")
    private String reserveInt3;


    /**
     * 保留字段12
     */

    @SerializedName("app_cabinetReserveInt4")
    private String reserveInt4;

    /**
     * 保留字段13
     */

    @SerializedName("app_cabinetReserveInt5")
    private String reserveInt5;

    /**
     * 保留字段14
     */

    @SerializedName("app_cabinetReserveInt6")
    private String reserveInt6;

    /**
     * 保留字段15
     */

    @SerializedName("app_cabinetReserveInt7")
    private String reserveInt7;

    /**
     * 更新时间
     */

    @SerializedName("app_cabinetUpdateTime")
    private String cabinetUpdateTime;


    /**
     * 机柜ID
     */

    @SerializedName("deviceId")
    public String deviceId;


    /**
     * 本地设置密码（用户名-admin）
     */

    @SerializedName("app_cabinetLocalAdminLoginPassword")
    private String adminLoginPassword;


    /**
     * 写入的控制口令
     */

    @SerializedName("app_cabinetControlPasswordWrite")
    private String  controlPassword;

    /**
     * Returns the raw text from key app_cabinetSwitchingThreshold, or null when the JSON lacked
     * that key; callers parse it themselves.
     */
    public String getSwitchingThreshold() {
        return switchingThreshold;
    }

    /**
     * Stores the argument as given, null included, with no range or format check; writeToParcel
     * later sends exactly this value.
     */
    public void setSwitchingThreshold(String switchingThreshold) {
        this.switchingThreshold = switchingThreshold;
    }

    /**
     * Volume is text, not a number, so a value such as "10" has to be parsed by the caller before
     * any arithmetic.
     */
    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getMaximumPower() {
        return maximumPower;
    }

    /**
     * Accepts any text; nothing here compares it with totalPower or maxCurrent.
     */
    public void setMaximumPower(String maximumPower) {
        this.maximumPower = maximumPower;
    }

    public String getServerIp() {
        return serverIp;
    }

    /**
     * serverIp and serverDomainName are separate keys and fields, so setting one neither clears
     * nor updates the other.
     */
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerDomainName() {
        return serverDomainName;
    }

    public void setServerDomainName(String serverDomainName) {
        this.serverDomainName = serverDomainName;
    }

    /**
     * The port stays a String, so "8080" must be parsed by the caller, and non-numeric text is
     * accepted unchanged.
     */
    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * Read from key app_cabinetReboot and independent of rebootTime; changing either leaves the
     * other as it was.
     */
    public String getReboot() {
        return reboot;
    }

    public void setReboot(String reboot) {
        this.reboot = reboot;
    }

    /**
     * Online status arrives as text under key app_cabinetOnlineStatus; this class holds no rule
     * about which strings mean online, so comparisons belong to the caller.
     */
    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getCabinetCode() {
        return cabinetCode;
    }

    public void setCabinetCode(String cabinetCode) {
        this.cabinetCode = cabinetCode;
    }

    /**
     * Backed by key app_cabinetZKVersion, whose name does not match this getter, so search by that
     * key when tracing where the value comes from.
     */
    public String getMainControlBoardVersion() {
        return mainControlBoardVersion;
    }

    public void setMainControlBoardVersion(String mainControlBoardVersion) {
        this.mainControlBoardVersion = mainControlBoardVersion;
    }

    public String getScreenVersion() {
        return screenVersion;
    }

    public void setScreenVersion(String screenVersion) {
        this.screenVersion = screenVersion;
    }

    public String getUpgradeState() {
        return upgradeState;
    }

    public void setUpgradeState(String upgradeState) {
        this.upgradeState = upgradeState;
    }

    public String getVersionAbnormalState() {
        return versionAbnormalState;
    }

    public void setVersionAbnormalState(String versionAbnormalState) {
        this.versionAbnormalState = versionAbnormalState;
    }

    /**
     * Like maximumPower, totalPower is free text; no code here sums it or checks it against any
     * other value.
     */
    public String getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(String totalPower) {
        this.totalPower = totalPower;
    }

    /**
     * Coordinates stay as text; converting to a double, and handling null when the key was absent,
     * is up to the caller.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Text from key app_rebootTime, which lacks the cabinet part that most keys in this class
     * carry.
     */
    public String getRebootTime() {
        return rebootTime;
    }

    public void setRebootTime(String rebootTime) {
        this.rebootTime = rebootTime;
    }

    /**
     * Backed by key app_cabinetNumberWarehouse, whose word order differs from this getter's name.
     */
    public String getWarehouseNumber() {
        return warehouseNumber;
    }

    public void setWarehouseNumber(String warehouseNumber) {
        this.warehouseNumber = warehouseNumber;
    }

    public String getDebugFunction() {
        return debugFunction;
    }

    public void setDebugFunction(String debugFunction) {
        this.debugFunction = debugFunction;
    }

    /**
     * A count held as text; no code here ties it to the size of checkerBoardLists or
     * checkerBoardCabinetInfos, so callers must not assume they agree.
     */
    public String getCheckerBoardNum() {
        return checkerBoardNum;
    }

    public void setCheckerBoardNum(String checkerBoardNum) {
        this.checkerBoardNum = checkerBoardNum;
    }

    /**
     * IMEI, IMSI and ICCID values each come from their own key and are kept as text, so no digits
     * are lost to numeric conversion.
     */
    public String getImeiNumber() {
        return imeiNumber;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public String getImsiNumber() {
        return imsiNumber;
    }

    public void setImsiNumber(String imsiNumber) {
        this.imsiNumber = imsiNumber;
    }

    public String getIccidNumber() {
        return iccidNumber;
    }

    public void setIccidNumber(String iccidNumber) {
        this.iccidNumber = iccidNumber;
    }

    /**
     * Both MAC fields keep whatever separators and letter case the JSON used.
     */
    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getEthMac() {
        return ethMac;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public String getHardwareCode() {
        return hardwareCode;
    }

    public void setHardwareCode(String hardwareCode) {
        this.hardwareCode = hardwareCode;
    }


    /**
     * A single string under key app_BmsUpgradePackage; the list form lives in
     * bmsUpgradePackageList and is set separately.
     */
    public String getBmsUpgradePackage() {
        return bmsUpgradePackage;
    }

    public void setBmsUpgradePackage(String bmsUpgradePackage) {
        this.bmsUpgradePackage = bmsUpgradePackage;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the returned reference
     * change this object and what writeToParcel sends.
     */
    public ArrayList<String> getCheckerBoardLists() {
        return checkerBoardLists;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * up here.
     */
    public void setCheckerBoardLists(ArrayList<String> checkerBoardLists) {
        this.checkerBoardLists = checkerBoardLists;
    }

    /**
     * Backed by key app_cabinetCheckerBoardVersion1 rather than a key matching this getter's name.
     */
    public String getCheckerBoardMessage() {
        return checkerBoardMessage;
    }

    public void setCheckerBoardMessage(String checkerBoardMessage) {
        this.checkerBoardMessage = checkerBoardMessage;
    }

    /**
     * Returns the live list, as getCheckerBoardLists does; it may be null when neither JSON nor a
     * setter supplied one.
     */
    public ArrayList<String> getBmsUpgradePackageList() {
        return bmsUpgradePackageList;
    }

    public void setBmsUpgradePackageList(ArrayList<String> bmsUpgradePackageList) {
        this.bmsUpgradePackageList = bmsUpgradePackageList;
    }

    /**
     * Sits between debugFunction and checkerBoardNum in both parcel methods, matching its
     * declaration position.
     */
    public String getProgramVersion() {
        return programVersion;
    }

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
    }

    /**
     * Limit counts and currents are text, so a value like "3" or "16" has to be parsed before use.
     */
    public String getNumberOfCurrentLimiting() {
        return numberOfCurrentLimiting;
    }

    public void setNumberOfCurrentLimiting(String numberOfCurrentLimiting) {
        this.numberOfCurrentLimiting = numberOfCurrentLimiting;
    }

    public String getMaxCurrent() {
        return maxCurrent;
    }

    public void setMaxCurrent(String maxCurrent) {
        this.maxCurrent = maxCurrent;
    }

    /**
     * serverSet has its own key and is not derived from serverIp, serverDomainName or serverPort
     * anywhere in this class.
     */
    public String getServerSet() {
        return serverSet;
    }

    public void setServerSet(String serverSet) {
        this.serverSet = serverSet;
    }

    public String getCabinetCurrentState() {
        return cabinetCurrentState;
    }

    public void setCabinetCurrentState(String cabinetCurrentState) {
        this.cabinetCurrentState = cabinetCurrentState;
    }

    /**
     * The buzzer switch state is text, with no allowed values enforced here.
     */
    public String getCabinetBuzzerSwitch() {
        return cabinetBuzzerSwitch;
    }

    public void setCabinetBuzzerSwitch(String cabinetBuzzerSwitch) {
        this.cabinetBuzzerSwitch = cabinetBuzzerSwitch;
    }

    /**
     * Reads key app_cabinetControlPassword; getControlPassword reads the separate key
     * app_cabinetControlPasswordWrite, so the two can hold different values and neither setter
     * touches the other.
     */
    public String getCabinetControlPassword() {
        return cabinetControlPassword;
    }

    public void setCabinetControlPassword(String cabinetControlPassword) {
        this.cabinetControlPassword = cabinetControlPassword;
    }

    public String getWarehouseVersionControlPower() {
        return warehouseVersionControlPower;
    }

    public void setWarehouseVersionControlPower(String warehouseVersionControlPower) {
        this.warehouseVersionControlPower = warehouseVersionControlPower;
    }

    /**
     * Custom control text is stored and parcelled as is; this class attaches no format to it.
     */
    public String getCabinetCustomControl() {
        return cabinetCustomControl;
    }

    public void setCabinetCustomControl(String cabinetCustomControl) {
        this.cabinetCustomControl = cabinetCustomControl;
    }

    /**
     * cabinetOutageTime and cabinetOutageTimeLong are separate strings from separate keys; neither
     * is computed from the other here.
     */
    public String getCabinetOutageTime() {
        return cabinetOutageTime;
    }

    public void setCabinetOutageTime(String cabinetOutageTime) {
        this.cabinetOutageTime = cabinetOutageTime;
    }

    public String getCabinetOutageTimeLong() {
        return cabinetOutageTimeLong;
    }

    public void setCabinetOutageTimeLong(String cabinetOutageTimeLong) {
        this.cabinetOutageTimeLong = cabinetOutageTimeLong;
    }

    /**
     * The eight reserveString and seven reserveInt fields all carry plain strings with no meaning
     * given in this class; each has its own JSON key and its own parcel slot.
     */
    public String getReserveString1() {
        return reserveString1;
    }

    public void setReserveString1(String reserveString1) {
        this.reserveString1 = reserveString1;
    }

    public String getReserveString2() {
        return reserveString2;
    }

    public void setReserveString2(String reserveString2) {
        this.reserveString2 = reserveString2;
    }

    public String getReserveString3() {
        return reserveString3;
    }

    public void setReserveString3(String reserveString3) {
        this.reserveString3 = reserveString3;
    }

    public String getReserveString4() {
        return reserveString4;
    }

    public void setReserveString4(String reserveString4) {
        this.reserveString4 = reserveString4;
    }

    public String getReserveString5() {
        return reserveString5;
    }

    public void setReserveString5(String reserveString5) {
        this.reserveString5 = reserveString5;
    }

    public String getReserveString6() {
        return reserveString6;
    }

    public void setReserveString6(String reserveString6) {
        this.reserveString6 = reserveString6;
    }

    public String getReserveString7() {
        return reserveString7;
    }

    public void setReserveString7(String reserveString7) {
        this.reserveString7 = reserveString7;
    }

    public String getReserveString8() {
        return reserveString8;
    }

    public void setReserveString8(String reserveString8) {
        this.reserveString8 = reserveString8;
    }

    /**
     * The name says Int, but the value is a String, so a caller needing a number must parse it and
     * handle null or non-numeric text.
     */
    public String getReserveInt1() {
        return reserveInt1;
    }

    public void setReserveInt1(String reserveInt1) {
        this.reserveInt1 = reserveInt1;
    }

    public String getReserveInt2() {
        return reserveInt2;
    }

    public void setReserveInt2(String reserveInt2) {
        this.reserveInt2 = reserveInt2;
    }

    public String getReserveInt3() {
        return reserveInt3;
    }

    public void setReserveInt3(String reserveInt3) {
        this.reserveInt3 = reserveInt3;
    }

    public String getReserveInt4() {
        return reserveInt4;
    }

    public void setReserveInt4(String reserveInt4) {
        this.reserveInt4 = reserveInt4;
    }

    public String getReserveInt5() {
        return reserveInt5;
    }

    public void setReserveInt5(String reserveInt5) {
        this.reserveInt5 = reserveInt5;
    }

    public String getReserveInt6() {
        return reserveInt6;
    }

    public void setReserveInt6(String reserveInt6) {
        this.reserveInt6 = reserveInt6;
    }

    public String getReserveInt7() {
        return reserveInt7;
    }

    public void setReserveInt7(String reserveInt7) {
        this.reserveInt7 = reserveInt7;
    }

    /**
     * Held as text in whatever format the JSON carried; nothing here parses or compares it.
     */
    public String getCabinetUpdateTime() {
        return cabinetUpdateTime;
    }

    /**
     * Does not stamp the current time; the caller supplies the text.
     */
    public void setCabinetUpdateTime(String cabinetUpdateTime) {
        this.cabinetUpdateTime = cabinetUpdateTime;
    }

    /**
     * A single string from key app_cabinetCheckerBoardInfo; this class does not parse it into
     * checkerBoardCabinetInfos.
     */
    public String getCabinetCheckerBoardInfo() {
        return cabinetCheckerBoardInfo;
    }

    public void setCabinetCheckerBoardInfo(String cabinetCheckerBoardInfo) {
        this.cabinetCheckerBoardInfo = cabinetCheckerBoardInfo;
    }

    /**
     * Returns the stored list, not a copy; edits through it change what writeToParcel later
     * writes.
     */
    public ArrayList<CheckerBoardCabinetInfo> getCheckerBoardCabinetInfos() {
        return checkerBoardCabinetInfos;
    }

    public void setCheckerBoardCabinetInfos(ArrayList<CheckerBoardCabinetInfo> checkerBoardCabinetInfos) {
        this.checkerBoardCabinetInfos = checkerBoardCabinetInfos;
    }

    /**
     * Filled from key app_cabinetLocalAdminLoginPassword and copied into the parcel like every
     * other field.
     */
    public String getAdminLoginPassword() {
        return adminLoginPassword;
    }

    public void setAdminLoginPassword(String adminLoginPassword) {
        this.adminLoginPassword = adminLoginPassword;
    }

    /**
     * Reads key app_cabinetControlPasswordWrite, which is kept apart from
     * getCabinetControlPassword's key, and is written just before deviceId in the parcel.
     */
    public String getControlPassword() {
        return controlPassword;
    }

    public void setControlPassword(String controlPassword) {
        this.controlPassword = controlPassword;
    }

    /**
     * Leaves every field null; Gson starts from this state and sets only the fields whose keys
     * appear in the JSON.
     */
    public CabinetInfo() {
    }

    /**
     * Reads the 63 values in exactly the order writeToParcel writes them; a read out of place
     * misaligns every later field instead of raising a clear error.
     */
    protected CabinetInfo(Parcel in) {
        switchingThreshold = in.readString();
        volume = in.readString();
        maximumPower = in.readString();
        serverIp = in.readString();
        serverDomainName = in.readString();
        serverPort = in.readString();
        reboot = in.readString();
        onlineStatus = in.readString();
        signalStrength = in.readString();
        cabinetCode = in.readString();
        mainControlBoardVersion = in.readString();
        screenVersion = in.readString();
        upgradeState = in.readString();
        versionAbnormalState = in.readString();
        totalPower = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        rebootTime = in.readString();
        warehouseNumber = in.readString();
        debugFunction = in.readString();
        programVersion = in.readString();
        checkerBoardNum = in.readString();
        imeiNumber = in.readString();
        imsiNumber = in.readString();
        iccidNumber = in.readString();
        wifiMac = in.readString();
        ethMac = in.readString();
        hardwareCode = in.readString();
        checkerBoardMessage = in.readString();
        bmsUpgradePackage = in.readString();
        cabinetCheckerBoardInfo = in.readString();
        // createStringArrayList returns null when the writer wrote a null list, so all three list
        // fields can be null after unparcelling.
        checkerBoardLists = in.createStringArrayList();
        bmsUpgradePackageList = in.createStringArrayList();
        // Each element is rebuilt by CheckerBoardCabinetInfo.CREATOR, which must consume exactly
        // what that element's writeToParcel wrote or the reads that follow drift.
        checkerBoardCabinetInfos = in.createTypedArrayList(CheckerBoardCabinetInfo.CREATOR);
        numberOfCurrentLimiting = in.readString();
        maxCurrent = in.readString();
        serverSet = in.readString();
        cabinetCurrentState = in.readString();
        cabinetBuzzerSwitch = in.readString();
        cabinetControlPassword = in.readString();
        warehouseVersionControlPower = in.readString();
        cabinetCustomControl = in.readString();
        cabinetOutageTime = in.readString();
        cabinetOutageTimeLong = in.readString();
        reserveString1 = in.readString();
        reserveString2 = in.readString();
        reserveString3 = in.readString();
        reserveString4 = in.readString();
        reserveString5 = in.readString();
        reserveString6 = in.readString();
        reserveString7 = in.readString();
        reserveString8 = in.readString();
        reserveInt1 = in.readString();
        reserveInt2 = in.readString();
        reserveInt3 = in.readString();
        reserveInt4 = in.readString();
        reserveInt5 = in.readString();
        reserveInt6 = in.readString();
        reserveInt7 = in.readString();
        cabinetUpdateTime = in.readString();
        adminLoginPassword = in.readString();
        controlPassword = in.readString();
        // deviceId is declared before the two password fields but is read last here, matching its
        // last place in writeToParcel.
        deviceId = in.readString();
    }

    /**
     * Lets Parcel and Intent extras rebuild CabinetInfo objects; createFromParcel hands the parcel
     * to the protected constructor, which holds the read order.
     */
    public static final Creator<CabinetInfo> CREATOR = new Creator<CabinetInfo>() {
        @Override
        public CabinetInfo createFromParcel(Parcel in) {
            // Each call builds a new instance from the parcel's current read position, so the
            // parcel must sit at the start of this object's data.
            return new CabinetInfo(in);
        }

        @Override
        public CabinetInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots all start null for the caller to
            // fill.
            return new CabinetInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, so the object declares no special contents such as file descriptors in its
        // parcel.
        return 0;
    }

    /**
     * The flags argument is not used, and every field is written the same way; writeString accepts
     * null, so unset fields travel as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: adding a field needs one write here and one read at
        // the same position in the Parcel constructor.
        dest.writeString(switchingThreshold);
        dest.writeString(volume);
        dest.writeString(maximumPower);
        dest.writeString(serverIp);
        dest.writeString(serverDomainName);
        dest.writeString(serverPort);
        dest.writeString(reboot);
        dest.writeString(onlineStatus);
        dest.writeString(signalStrength);
        dest.writeString(cabinetCode);
        dest.writeString(mainControlBoardVersion);
        dest.writeString(screenVersion);
        dest.writeString(upgradeState);
        dest.writeString(versionAbnormalState);
        dest.writeString(totalPower);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(rebootTime);
        dest.writeString(warehouseNumber);
        dest.writeString(debugFunction);
        dest.writeString(programVersion);
        dest.writeString(checkerBoardNum);
        dest.writeString(imeiNumber);
        dest.writeString(imsiNumber);
        dest.writeString(iccidNumber);
        dest.writeString(wifiMac);
        dest.writeString(ethMac);
        dest.writeString(hardwareCode);
        dest.writeString(checkerBoardMessage);
        dest.writeString(bmsUpgradePackage);
        dest.writeString(cabinetCheckerBoardInfo);
        // writeStringList puts a length before the items, or a marker for null, so a null list and
        // an empty list stay distinct after the trip.
        dest.writeStringList(checkerBoardLists);
        dest.writeStringList(bmsUpgradePackageList);
        // writeTypedList calls writeToParcel on each element in turn, nesting their data inside
        // this parcel.
        dest.writeTypedList(checkerBoardCabinetInfos);
        dest.writeString(numberOfCurrentLimiting);
        dest.writeString(maxCurrent);
        dest.writeString(serverSet);
        dest.writeString(cabinetCurrentState);
        dest.writeString(cabinetBuzzerSwitch);
        dest.writeString(cabinetControlPassword);
        dest.writeString(warehouseVersionControlPower);
        dest.writeString(cabinetCustomControl);
        dest.writeString(cabinetOutageTime);
        dest.writeString(cabinetOutageTimeLong);
        dest.writeString(reserveString1);
        dest.writeString(reserveString2);
        dest.writeString(reserveString3);
        dest.writeString(reserveString4);
        dest.writeString(reserveString5);
        dest.writeString(reserveString6);
        dest.writeString(reserveString7);
        dest.writeString(reserveString8);
        dest.writeString(reserveInt1);
        dest.writeString(reserveInt2);
        dest.writeString(reserveInt3);
        dest.writeString(reserveInt4);
        dest.writeString(reserveInt5);
        dest.writeString(reserveInt6);
        dest.writeString(reserveInt7);
        dest.writeString(cabinetUpdateTime);
        dest.writeString(adminLoginPassword);
        dest.writeString(controlPassword);
        // Written last to line up with the final read in the Parcel constructor.
        dest.writeString(deviceId);
    }
}

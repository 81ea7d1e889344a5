/*
 * Maps numeric SMS verification code purposes, such as registration or password changes, to named
 * constants.
 */
package com.velrivik.tsmart.sdk.enums;

public enum SmsCodeType {
    //没有定义
    UNDEFINE(-1),
    //用户注册
    REGISTER(0),
    //修改密码
    MODIFY_PWD(1),
    //忘记密码
    FORGET_PWD(2),
    //修改账号
    MODIFY_ACCOUNT(3),
    //登录
    LOGIN(7);

    SmsCodeType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    /**
     * The codes are not contiguous: 4 to 6 match nothing and return UNDEFINE, while 7 returns
     * LOGIN.
     */
    public static SmsCodeType typeOfValue(int value) {
        for (SmsCodeType code : values()) {
            if (code.getValue() == value) {
                return code;
            }
        }
        return UNDEFINE;
    }
}

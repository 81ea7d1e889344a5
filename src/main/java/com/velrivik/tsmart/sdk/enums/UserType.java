package com.velrivik.tsmart.sdk.enums;

public enum UserType {
    //没有定义
    UNDEFINE(-1),
    //超级管理员
    SUPER_MANAGER(1),
    //管理员
    ADMINISTRATOR(2),
    //运维人员
    MAINTAINER(3);

    UserType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    /**
     * Only 1, 2 and 3 map to real types. Any other value, including -1, returns UNDEFINE.
     */
    public static UserType typeOfValue(int value) {
        for (UserType code : values()) {
            if (code.getValue() == value) {
                return code;
            }
        }
        return UNDEFINE;
    }
}

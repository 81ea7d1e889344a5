/*
 * Maps feedback source codes to named constants: 0 for the app and 1 for a device.
 */
package com.velrivik.tsmart.sdk.enums;

public enum FeedbackType {
    //没有定义
    UNDEFINE(-1),
    //App反馈
    TYPE_APP(0),
    //设备反馈
    TYPE_DEVICE(1);

    FeedbackType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    /**
     * Returns the constant with a matching code, or UNDEFINE for any other code, such as 2.
     */
    public static FeedbackType typeOfValue(int value) {
        for (FeedbackType code : values()) {
            if (code.getValue() == value) {
                return code;
            }
        }
        return UNDEFINE;
    }
}

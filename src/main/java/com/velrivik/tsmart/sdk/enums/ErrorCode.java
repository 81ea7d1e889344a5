/*
 * Pairs numeric error codes with display messages.
 */
package com.velrivik.tsmart.sdk.enums;

public enum ErrorCode {
    // 未知错误码
    UNDEFINE(-1, "未知错误"),
    //属性不存在
    ATTRIBUTE_NOT_EXIST(1, "属性不存在"),
    //数据格式错误
    DATA_FORMAT_ERROR(-99, "数据格式错误"),
    //账号被冻结
    ACCOUNT_DISABLE(200713, "账号被冻结");

    ErrorCode(int value, String message) {
        this.value = value;
        this.message = message;
    }

    private int value;
    private String message;

    public int getValue() {
        return this.value;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Searches by code, so 200713 gives ACCOUNT_DISABLE and -99 gives DATA_FORMAT_ERROR. Any code
     * not listed, such as 0, falls back to UNDEFINE and its generic message.
     */
    public static ErrorCode typeOfValue(int value) {
        for (ErrorCode er : values()) {
            if (er.getValue() == value) {
                return er;
            }
        }
        return UNDEFINE;
    }
}

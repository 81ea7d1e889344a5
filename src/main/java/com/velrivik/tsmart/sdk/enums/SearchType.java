/*
 * Numeric codes for how a search was started, with a lookup from a code back to its constant.
 */
package com.velrivik.tsmart.sdk.enums;

public enum SearchType {
    //没有定义
    UNDEFINE(-1),
    //手动输入
    MANUAL_INPUT(0),
    //扫码
    SCAN_CODE(1);

    SearchType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    /**
     * Scans values() in order; an unknown code, e.g. 7, returns UNDEFINE rather than null.
     */
    public static SearchType typeOfValue(int value) {
        for (SearchType code : values()) {
            if (code.getValue() == value) {
                return code;
            }
        }
        return UNDEFINE;
    }
}

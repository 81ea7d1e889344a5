/*
 * Tells whether a serial number belongs to a hardware unit (0) or a cabinet (1), the same coding
 * SearchRecord uses for snType.
 */
package com.velrivik.tsmart.sdk.enums;

public enum SnType {
    //没有定义
    UNDEFINE(-1),
    //硬件sn
    HARDWARE(0),
    //电柜sn
    CABINET(1);

    SnType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    /**
     * Unmatched codes return UNDEFINE instead of throwing.
     */
    public static SnType typeOfValue(int value) {
        for (SnType code : values()) {
            if (code.getValue() == value) {
                return code;
            }
        }
        return UNDEFINE;
    }
}

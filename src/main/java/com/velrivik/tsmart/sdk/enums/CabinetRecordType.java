/*
 * Maps numeric cabinet record codes to named kinds of history records.
 */
package com.velrivik.tsmart.sdk.enums;

public enum CabinetRecordType {
    //没有定义
    UNDEFINE(-1),
    //换电记录
    EXCHANGE_RECORD(1),
    //告警记录
    ALARM_RECORD(2),
    //操作记录
    OPERATION_RECORD(3),
    //故障记录
    FAULT_RECORD(5),
    //全部记录
    ALL_RECORD(4);

    CabinetRecordType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    /**
     * Looks up by code, not by declaration order, so ALL_RECORD (4), listed after FAULT_RECORD
     * (5), still resolves. An unknown code such as 0 returns UNDEFINE.
     */
    public static CabinetRecordType typeOfValue(int value) {
        for (CabinetRecordType code : values()) {
            if (code.getValue() == value) {
                return code;
            }
        }
        return UNDEFINE;
    }
}

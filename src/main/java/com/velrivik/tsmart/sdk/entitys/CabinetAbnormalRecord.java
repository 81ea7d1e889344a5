/*
 * A mutable bean with a no-argument constructor; both fields start at 0 and change only through
 * the setters.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 电柜异常记录。id 是异常索引，recordTime 是秒级时间戳。
 */
public class CabinetAbnormalRecord {
    private int id;//异常索引
    /**
     * In seconds, not milliseconds, so multiply by 1000 before comparing with
     * System.currentTimeMillis().
     */
    private long recordTime;//记录时间（秒）

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}

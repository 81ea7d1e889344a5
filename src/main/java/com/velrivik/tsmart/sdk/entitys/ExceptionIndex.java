/*
 * One row of the abnormality lookup table; its index is the same kind of value that
 * CabinetAbnormalRecord and WareHouseAbnormal carry as id.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 异常索引表的一项：索引、类型、描述。
 */
public class ExceptionIndex {
    private int index;//异常索引
    private int type;//异常类型
    private String describe;//异常描述

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}

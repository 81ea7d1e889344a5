/*
 * Wraps a single abnormality index for one compartment; a new instance holds 0.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 仓的一条异常，id 是异常索引。
 */
public class WareHouseAbnormal {
    private int id;//异常索引

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Holds a pair of strings, an entry name and its data value, as a plain mutable holder with no
 * validation.
 */
package com.velrivik.base.entity;

public class DataPointEnums {

    private String entryName;
    private String dataValue;

    public DataPointEnums(String entryName, String dataValue) {
        this.entryName = entryName;
        this.dataValue = dataValue;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}

/*
 * Carries a data point's settings between the code that fills it and the dialogs that show it,
 * through plain getters and setters with no checks. A min above max, an empty step or an unknown
 * dataType are all stored as given. dataValue and step are strings while the bounds are floats, so
 * a reader must parse them before comparing.
 */
package com.velrivik.base.entity;

import java.util.ArrayList;

/**
 * One settable data point of a device, as shown in the wheel and progress dialogs: its current
 * value, range and step, unit, names, data type (1..7) and, for enumerated points, the choices.
 */
public class DataPointEntity {

    private String dataValue;
    private float minValue;
    private float maxValue;
    private String step;
    private String unit;
    private String pointAttribute;
    private String pointName;
    private int dataType;
    /**
     * Starts empty, so getDataPointEnums returns a list on a new entity. The getter returns this
     * same list, so adding to it changes the entity, and setDataPointEnums(null) makes the getter
     * return null.
     */
    private ArrayList<DataPointEnums> dataPointEnums = new ArrayList<>();

    public DataPointEntity() {
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPointAttribute() {
        return pointAttribute;
    }

    public void setPointAttribute(String pointAttribute) {
        this.pointAttribute = pointAttribute;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public ArrayList<DataPointEnums> getDataPointEnums() {
        return dataPointEnums;
    }

    public void setDataPointEnums(ArrayList<DataPointEnums> dataPointEnums) {
        this.dataPointEnums = dataPointEnums;
    }
}

/*
 * Plain holder for one device attribute: a numeric id, a name and a string id, read and written
 * through getters and setters with no checks.
 */
package com.velrivik.tsmart.cloud.utils.deviceAttribute;

/**
 * 设备属性定义：属性id、名称（也作为操作名称）和字符串id（如 app_cabinetVolume）。
 */
public class DeviceAttribute {
    /**
     * Defaults to 0, and the strings to null, until set.
     */
    private int id;//属性id
    private String name;//属性名称
    private String strId;//属性字符串id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }
}

/*
 * Holds one device found by a serial number search.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 设备搜索结果。type 与 snType 以数字文本返回，调用方用 toInt() 转换。
 */
public class SearchDeviceResult {
    private String sn;//序列号
    private String type;//设备类型
    /**
     * Text rather than int; a non-numeric value makes Kotlin's toInt() throw NumberFormatException
     * at the caller.
     */
    private String snType;// 0 硬件sn, 1 电柜sn

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSnType() {
        return snType;
    }

    public void setSnType(String snType) {
        this.snType = snType;
    }
}

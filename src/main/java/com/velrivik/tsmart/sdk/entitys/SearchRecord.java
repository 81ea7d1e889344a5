/*
 * Plain data holder for one search entry: the serial number searched, its search type, whether it
 * is a hardware or a cabinet serial, and when the entry was created.
 */
package com.velrivik.tsmart.sdk.entitys;

public class SearchRecord {
    private String sn;//序列号
    private int searchType;//搜索类型
    /**
     * Uses the same numbers as SnType, so SnType.typeOfValue turns this into HARDWARE or CABINET,
     * and any other value into UNDEFINE.
     */
    private int snType;// 0 硬件sn, 1 电柜sn
    private String createTime;//创建时间

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSnType() {
        return snType;
    }

    public void setSnType(int snType) {
        this.snType = snType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

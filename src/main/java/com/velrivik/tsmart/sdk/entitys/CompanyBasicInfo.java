/*
 * The short form of a company shown in a list row: id, name, address, logo address and an enable
 * flag, each set through its setter.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 企业列表中的企业基本信息
 */
public class CompanyBasicInfo {
    private String id;//企业id
    private String companyName;//企业名称
    private String companyAddress;//企业地址
    private String logoUrl;//企业logo url
    /**
     * Only exactly 1 disables, so 0, 2 or any other value reads as enabled; an unset field is 0,
     * making a new instance count as enabled.
     */
    private int isUse;//1 禁用，其他 启用

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }
}

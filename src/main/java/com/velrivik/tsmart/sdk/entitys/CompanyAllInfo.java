/*
 * Holds one company's full details as a mutable bean: identifiers, display fields, an enable flag
 * and the list of products bound to it. Every field changes only through setters. products starts
 * as an empty list, so getProducts on a fresh instance returns an empty list rather than null
 * unless setProducts is later given null.
 */
package com.velrivik.tsmart.sdk.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业详情。companyId 与 tsmartCompanyId 一起用于查询可绑定的产品。
 */
public class CompanyAllInfo {
    private String companyId;//企业id
    private String tsmartCompanyId;//tsmart企业id
    private String companyName;//企业名称
    private String companyAddress;//企业地址
    private String logoUrl;//企业logo url
    private String text;//备注
    /**
     * The polarity differs from CompanyBasicInfo.isUse, where only 1 disables; an unset field is
     * 0, which reads as enabled under both rules.
     */
    private int isUse;//0 启用，1 禁用
    /**
     * getProducts hands back this same list object, so adding to the returned list changes this
     * instance, while setProducts swaps the reference outright.
     */
    private List<Product> products = new ArrayList<>();//已绑定的产品

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTsmartCompanyId() {
        return tsmartCompanyId;
    }

    public void setTsmartCompanyId(String tsmartCompanyId) {
        this.tsmartCompanyId = tsmartCompanyId;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}

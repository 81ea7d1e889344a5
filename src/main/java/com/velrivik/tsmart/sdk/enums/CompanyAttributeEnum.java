/*
 * Names company attributes by their string key, together with the Java type each value is expected
 * to have, such as File for the logo and ArrayList for the product ids.
 */
package com.velrivik.tsmart.sdk.enums;

import java.io.File;
import java.util.ArrayList;

public enum CompanyAttributeEnum {
    //未定义
    undefined("", null),
    //公司标志
    LOGO("logo", File.class),
    //产品id
    PRODUCT_IDS("productIds", ArrayList.class),
    //公司地址
    COMPANY_ADDRESS("companyAddress", String.class),
    //公司名称
    COMPANY_NAME("companyName", String.class),
    //备注
    REMAKE("text", String.class);


    CompanyAttributeEnum(String value, Class<?> fieldType) {
        this.value = value;
        this.fieldType = fieldType;
    }

    private String value;
    private Class<?> fieldType;

    /**
     * Compares each constant's key with equals, so matching is case-sensitive. A null or unknown
     * key returns undefined rather than throwing.
     */
    public static CompanyAttributeEnum typeOfValue(String value) {
        for (CompanyAttributeEnum er : values()) {
            if (er.value.equals(value)) {
                return er;
            }
        }
        return undefined;
    }

    public String getValue() {
        return value;
    }

    public Class<?> getFieldType() {
        return fieldType;
    }
}

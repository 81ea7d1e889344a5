/*
 * Names user attributes by string key, together with the Java type each value should have, such as
 * ArrayList for permissions.
 */
package com.velrivik.tsmart.sdk.enums;

import java.util.ArrayList;

public enum UserAttributeEnum {
    //未定义
    undefined("", null),
    //昵称
    NAME("name", String.class),
    //手机号
    PHONE("phone", String.class),
    //权限列表
    PERMISSION("permissions", ArrayList.class),
    //备注
    REMAKE("text", String.class);

    UserAttributeEnum(String value, Class<?> fieldType) {
        this.value = value;
        this.fieldType = fieldType;
    }

    private String value;
    private Class<?> fieldType;

    /**
     * Matches the key case-sensitively with equals; a null or unknown key yields undefined. REMAKE
     * uses the key text, which is the same key CompanyAttributeEnum.REMAKE uses.
     */
    public static UserAttributeEnum typeOfValue(String value) {
        for (UserAttributeEnum er : values()) {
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

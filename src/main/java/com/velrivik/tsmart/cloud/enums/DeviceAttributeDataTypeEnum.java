/*
 * Maps the integer codes of device attribute data types to named constants, each holding its code
 * in value; typeOfValue converts a code back.
 */
package com.velrivik.tsmart.cloud.enums;

public enum DeviceAttributeDataTypeEnum {

    /**
     * 未定义类型
     */
    UNDEFINE(-1),

    /**
     * 字符串
     */
    STRING(0),

    /**
     * 无符号Byte
     */
    UNSIGNED_BYTE(1),

    /**
     * 16位有符号整型
     */
    INTEGER_16_BIT(2),

    /**
     * 32位有符号整型
     */
    INTEGER_32_BIT(3),

    /**
     * 16位无符号整型
     */
    UNSIGNED_INTEGER_16_BIT(4),

    /**
     * 32位无符号整型
     */
    UNSIGNED_INTEGER_32_BIT(5),

    /**
     * 浮点数
     */
    FLOAT(6),

    /**
     * 字节
     */
    BYTE(7),

    /**
     * 字节数组
     */
    BYTE_ARRAY(8),

    /**
     * 布尔值
     */
    BOOLEAN(9),
    ;


    private int value;

    DeviceAttributeDataTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in declaration order. A code with no match, such as 10, returns UNDEFINE
     * rather than null, the same constant that -1 maps to.
     */
    public static DeviceAttributeDataTypeEnum typeOfValue(int value) {
        for (DeviceAttributeDataTypeEnum type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNDEFINE;
    }

}

/*
 * A product reference with id and name, used as the element type of CompanyAllInfo's bound product
 * list.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 产品模型
 */
public class Product {
    private String id;//产品id
    private String name;//产品名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Stores one saved server endpoint: an address that is either an IP or a domain name, its port, a
 * description and the id of the stored record.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 保存的服务器地址。type 0 为IP，其他为域名。
 */
public class IpEntity {
    private String id;//记录id
    /**
     * Only 0 means IP; any other value, not just 1, counts as a domain.
     */
    private int type;//0 IP, 1 域名
    private String address;//IP或域名
    /**
     * A plain int, so nothing here holds it within 0 to 65535, and a new instance has port 0.
     */
    private int port;//端口
    private String describe;//描述

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}

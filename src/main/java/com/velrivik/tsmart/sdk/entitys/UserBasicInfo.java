/*
 * The short form of a user for a list row: id, name, account, avatar address and enable flag,
 * filled through setters.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 用户列表中的用户基本信息
 */
public class UserBasicInfo {
    private String id;//用户id
    private String name;//姓名
    private String account;//账号（手机号或邮箱）
    private String avatar;//头像url
    /**
     * An unset field is 0, so a new instance reads as enabled.
     */
    private int isUse;//1 禁用，其他 启用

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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }
}

/*
 * Holds one user's full profile for a detail or edit screen: identity, contact and note fields, an
 * enable flag, a count of subordinate accounts and two permission lists. All fields change only
 * through setters.
 */
package com.velrivik.tsmart.sdk.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情。permissions 是用户已有的权限，parentPermissions 是可以授予的权限。
 */
public class UserAllInfo {
    private String account;//账号（手机号或邮箱）
    private String name;//姓名
    private String phone;//备用号码
    private String avatar;//头像url
    private String remark;//备注
    /**
     * An unset field is 0, so a new instance reads as enabled.
     */
    private int isUse;//1 禁用，其他 启用
    /**
     * A count only; the subordinate accounts themselves are not carried here.
     */
    private int childUserCount;//下级账号数量
    /**
     * Both lists start empty rather than null and are returned by reference, so callers can
     * iterate without null checks unless a setter is given null, and editing a returned list edits
     * this object.
     */
    private List<UserPermission> parentPermissions = new ArrayList<>();//可授予的权限
    private List<UserPermission> permissions = new ArrayList<>();//已有的权限

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public int getChildUserCount() {
        return childUserCount;
    }

    public void setChildUserCount(int childUserCount) {
        this.childUserCount = childUserCount;
    }

    public List<UserPermission> getParentPermissions() {
        return parentPermissions;
    }

    public void setParentPermissions(List<UserPermission> parentPermissions) {
        this.parentPermissions = parentPermissions;
    }

    public List<UserPermission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<UserPermission> permissions) {
        this.permissions = permissions;
    }
}

/*
 * Carries one cabinet operation entry for display: who acted, shown by avatar image address, when
 * it happened and what was done. All three are nullable strings set only through setters.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 电柜操作记录
 */
public class CabinetOperationRecord {
    private String avatar;//操作人头像url
    /**
     * Kept as text exactly as received; nothing here parses it, so sorting or comparing needs the
     * caller to parse it first.
     */
    private String createTime;//操作时间
    private String content;//操作内容

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Carries one feedback entry and can cross Activity or process boundaries as a Parcelable. The
 * Parcel constructor reads the four fields back in the same order writeToParcel writes them, and
 * CREATOR is the hook Android calls to run that constructor and to size arrays. The public
 * no-argument constructor builds an empty entry to be filled through setters.
 */
package com.velrivik.tsmart.sdk.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 意见反馈。type 与 FeedbackType 的 value 比较：0 App 问题，1 设备问题。
 */
public class Feedback implements Parcelable {
    private int type;//反馈类型
    private String phone;//联系方式
    private String describe;//反馈内容
    private String createTime;//创建时间

    public Feedback() {
    }

    protected Feedback(Parcel in) {
        // A null phone, describe or createTime survives the round trip, since Parcel's writeString
        // and readString both carry null.
        type = in.readInt();
        phone = in.readString();
        describe = in.readString();
        createTime = in.readString();
    }

    /**
     * Android looks this public static field up by name when unparcelling, so it must keep its
     * name and stay public.
     */
    public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel in) {
            return new Feedback(in);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: type, phone, describe, createTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(phone);
        dest.writeString(describe);
        dest.writeString(createTime);
    }
}

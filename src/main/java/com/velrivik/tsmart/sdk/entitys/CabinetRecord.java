/*
 * Holds one cabinet event record, filled by Gson, where JSON key event feeds type and key desc
 * feeds index while other keys match field names, or rebuilt from a Parcel by the protected
 * constructor.
 */
package com.velrivik.tsmart.sdk.entitys;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class CabinetRecord {

    @SerializedName("event")
    private int type;

    /**
     * The Parcel constructor does not fill this, so it keeps its default 0 until setColorType is
     * called or JSON supplies it.
     */
    private int colorType;

    private int recordTime;
    private String userId;

    @SerializedName("desc")
    private int index;


    private String desc1;
    private String batterySn;

    private int doorId;

    /**
     * Reads type, recordTime, userId, index, desc1, batterySn and doorId in that order, so
     * whatever wrote the parcel must emit that same sequence.
     */
    protected CabinetRecord(Parcel in) {
        type = in.readInt();
        recordTime = in.readInt();
        userId = in.readString();
        index = in.readInt();
        desc1 = in.readString();
        batterySn = in.readString();
        doorId = in.readInt();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getBatterySn() {
        return batterySn;
    }

    public void setBatterySn(String batterySn) {
        this.batterySn = batterySn;
    }

    public int getDoorId() {
        return doorId;
    }

    public void setDoorId(int doorId) {
        this.doorId = doorId;
    }


    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }
}

/*
 * Describes one battery compartment: its number, its enable and door-lock flags, battery voltage,
 * charging current and state of charge. It also holds the compartment status, battery code, three
 * version strings, and a count plus a list of abnormal compartments. It passes between Android
 * components as a Parcelable: writeToParcel flattens the twelve fields from number to abnormalNum,
 * and CREATOR rebuilds them through the protected Parcel constructor in the same order. Electrical
 * values and versions are kept as strings, so no unit conversion or numeric check happens here.
 */
package com.velrivik.tsmart.sdk.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WareHouseInfo implements Parcelable {
    private int number;//编号
    private int enable;//是否使能
    private int doorLock;//锁门状态
    private String batteryVoltage;//电池电压
    private String chargingCurrent;//充电电流
    private String soc;//soc
    private int warehouseStatus;//仓状态
    private String batteryCode;//电池编号
    private String warehouseVersion;//仓版本号
    private String powerVersion;//电源版本号
    private String bmsVersion;//bms版本号
    private int abnormalNum;//异常仓数量
    private ArrayList<WareHouseAbnormal> wareHouseAbnormalArrayList;//有异常的仓信息

    /**
     * Stores every argument as given. Nothing checks that abnormalNum equals the size of
     * wareHouseAbnormalArrayList, and the list is kept by reference, so later changes the caller
     * makes to it show through this object.
     */
    public WareHouseInfo(int number, int enable, int doorLock, String batteryVoltage, String chargingCurrent, String soc, int warehouseStatus, String batteryCode, String warehouseVersion, String powerVersion, String bmsVersion, int abnormalNum, ArrayList<WareHouseAbnormal> wareHouseAbnormalArrayList) {
        this.number = number;
        this.enable = enable;
        this.doorLock = doorLock;
        this.batteryVoltage = batteryVoltage;
        this.chargingCurrent = chargingCurrent;
        this.soc = soc;
        this.warehouseStatus = warehouseStatus;
        this.batteryCode = batteryCode;
        this.warehouseVersion = warehouseVersion;
        this.powerVersion = powerVersion;
        this.bmsVersion = bmsVersion;
        this.abnormalNum = abnormalNum;
        this.wareHouseAbnormalArrayList = wareHouseAbnormalArrayList;
    }

    /**
     * Reads three ints (number, enable, doorLock), three strings (batteryVoltage, chargingCurrent,
     * soc), an int (warehouseStatus), four strings, then abnormalNum. This must match
     * writeToParcel position for position, because a Parcel holds no field names.
     */
    protected WareHouseInfo(Parcel in) {
        number = in.readInt();
        enable = in.readInt();
        doorLock = in.readInt();
        batteryVoltage = in.readString();
        chargingCurrent = in.readString();
        soc = in.readString();
        warehouseStatus = in.readInt();
        batteryCode = in.readString();
        warehouseVersion = in.readString();
        powerVersion = in.readString();
        bmsVersion = in.readString();
        abnormalNum = in.readInt();
    }

    /**
     * The Parcelable framework uses this to rebuild objects and to size arrays; newArray gives an
     * array of nulls.
     */
    public static final Creator<WareHouseInfo> CREATOR = new Creator<WareHouseInfo>() {
        @Override
        public WareHouseInfo createFromParcel(Parcel in) {
            return new WareHouseInfo(in);
        }

        @Override
        public WareHouseInfo[] newArray(int size) {
            return new WareHouseInfo[size];
        }
    };

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getDoorLock() {
        return doorLock;
    }

    public void setDoorLock(int doorLock) {
        this.doorLock = doorLock;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public String getChargingCurrent() {
        return chargingCurrent;
    }

    public void setChargingCurrent(String chargingCurrent) {
        this.chargingCurrent = chargingCurrent;
    }

    public String getSoc() {
        return soc;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public int getWarehouseStatus() {
        return warehouseStatus;
    }

    public void setWarehouseStatus(int warehouseStatus) {
        this.warehouseStatus = warehouseStatus;
    }

    public String getBatteryCode() {
        return batteryCode;
    }

    public void setBatteryCode(String batteryCode) {
        this.batteryCode = batteryCode;
    }

    public String getWarehouseVersion() {
        return warehouseVersion;
    }

    public void setWarehouseVersion(String warehouseVersion) {
        this.warehouseVersion = warehouseVersion;
    }

    public String getPowerVersion() {
        return powerVersion;
    }

    public void setPowerVersion(String powerVersion) {
        this.powerVersion = powerVersion;
    }

    public String getBmsVersion() {
        return bmsVersion;
    }

    public void setBmsVersion(String bmsVersion) {
        this.bmsVersion = bmsVersion;
    }

    public int getAbnormalNum() {
        return abnormalNum;
    }

    public void setAbnormalNum(int abnormalNum) {
        this.abnormalNum = abnormalNum;
    }

    /**
     * Returns the stored list itself, not a copy, and it is null when none was passed in.
     */
    public ArrayList<WareHouseAbnormal> getWareHouseAbnormalArrayList() {
        return wareHouseAbnormalArrayList;
    }

    public void setWareHouseAbnormalArrayList(ArrayList<WareHouseAbnormal> wareHouseAbnormalArrayList) {
        this.wareHouseAbnormalArrayList = wareHouseAbnormalArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeInt(enable);
        dest.writeInt(doorLock);
        dest.writeString(batteryVoltage);
        dest.writeString(chargingCurrent);
        dest.writeString(soc);
        dest.writeInt(warehouseStatus);
        dest.writeString(batteryCode);
        dest.writeString(warehouseVersion);
        dest.writeString(powerVersion);
        dest.writeString(bmsVersion);
        dest.writeInt(abnormalNum);
    }
}

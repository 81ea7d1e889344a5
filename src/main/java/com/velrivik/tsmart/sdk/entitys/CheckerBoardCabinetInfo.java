/*
 * Carries one set of cabinet-board readings and states between Android components as a Parcelable.
 * Values are set through the full constructor or the setters, flattened by writeToParcel, and
 * rebuilt by CREATOR through the protected Parcel constructor. That constructor and writeToParcel
 * share one field order: an int, three strings, then three ints. That shared order is what keeps a
 * round trip correct.
 */
package com.velrivik.tsmart.sdk.entitys;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckerBoardCabinetInfo implements Parcelable {

    private int adderss;//地址
    private String electricPower;//电量
    private String voltage;//电压
    private String current;//电流
    private int temper;//温度
    private int heatStatus;//加热状态
    private int fanStatus;//风扇状态

    public CheckerBoardCabinetInfo(int adderss, String electricPower, String voltage, String current, int temper, int heatStatus, int fanStatus) {
        this.adderss = adderss;
        this.electricPower = electricPower;
        this.voltage = voltage;
        this.current = current;
        this.temper = temper;
        this.heatStatus = heatStatus;
        this.fanStatus = fanStatus;
    }

    /**
     * Parcel reads are positional, so each read here must match the write at the same place in
     * writeToParcel. Swapping two of the string reads would silently swap those values.
     */
    protected CheckerBoardCabinetInfo(Parcel in) {
        adderss = in.readInt();
        electricPower = in.readString();
        voltage = in.readString();
        current = in.readString();
        temper = in.readInt();
        heatStatus = in.readInt();
        fanStatus = in.readInt();
    }

    /**
     * The Parcelable framework uses this to rebuild objects. newArray returns an array whose
     * elements are all null.
     */
    public static final Creator<CheckerBoardCabinetInfo> CREATOR = new Creator<CheckerBoardCabinetInfo>() {
        @Override
        public CheckerBoardCabinetInfo createFromParcel(Parcel in) {
            return new CheckerBoardCabinetInfo(in);
        }

        @Override
        public CheckerBoardCabinetInfo[] newArray(int size) {
            return new CheckerBoardCabinetInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adderss);
        dest.writeString(electricPower);
        dest.writeString(voltage);
        dest.writeString(current);
        dest.writeInt(temper);
        dest.writeInt(heatStatus);
        dest.writeInt(fanStatus);
    }

    public int getAdderss() {
        return adderss;
    }

    public void setAdderss(int adderss) {
        this.adderss = adderss;
    }

    public String getElectricPower() {
        return electricPower;
    }

    public void setElectricPower(String electricPower) {
        this.electricPower = electricPower;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public int getTemper() {
        return temper;
    }

    public void setTemper(int temper) {
        this.temper = temper;
    }

    public int getHeatStatus() {
        return heatStatus;
    }

    public void setHeatStatus(int heatStatus) {
        this.heatStatus = heatStatus;
    }

    public int getFanStatus() {
        return fanStatus;
    }

    public void setFanStatus(int fanStatus) {
        this.fanStatus = fanStatus;
    }
}

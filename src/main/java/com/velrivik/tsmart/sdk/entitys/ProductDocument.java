/*
 * Holds a product model's id, push alert text, push url and a list of ExceptionIndex entries, and
 * passes between Android components as a Parcelable. Its only constructor takes a Parcel, so code
 * outside the package and its subclasses gets instances from CREATOR.
 */
package com.velrivik.tsmart.sdk.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//产品模型的异常索引表
public class ProductDocument implements Parcelable {
    private String id;//产品模型id
    private String warnInfoData;//推送 告警信息
    private String url;//推送url
    private ArrayList<ExceptionIndex> exceptionIndexList;//异常索引列表

    /**
     * Reads id, warnInfoData and url in the order writeToParcel writes them, so the two methods
     * must change together.
     */
    protected ProductDocument(Parcel in) {
        id = in.readString();
        warnInfoData = in.readString();
        url = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWarnInfoData() {
        return warnInfoData;
    }

    public void setWarnInfoData(String warnInfoData) {
        this.warnInfoData = warnInfoData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public ArrayList<ExceptionIndex> getExceptionIndexList() {
        return exceptionIndexList;
    }

    public void setExceptionIndexList(ArrayList<ExceptionIndex> exceptionIndexList) {
        this.exceptionIndexList = exceptionIndexList;
    }

    public static final Creator<ProductDocument> CREATOR = new Creator<ProductDocument>() {
        @Override
        public ProductDocument createFromParcel(Parcel in) {
            return new ProductDocument(in);
        }

        @Override
        public ProductDocument[] newArray(int size) {
            return new ProductDocument[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(warnInfoData);
        dest.writeString(url);
    }
}

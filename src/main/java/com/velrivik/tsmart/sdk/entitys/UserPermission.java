/*
 * Describes one permission and can travel in a Bundle or Intent as a Parcelable, so a list of them
 * can be passed between screens. The Parcel constructor rebuilds an instance from a parcel, and
 * CREATOR is how Android reaches that constructor. The public no-argument constructor builds an
 * empty one for setters to fill.
 */
package com.velrivik.tsmart.sdk.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户权限。permission 是权限标识，与 UserPermissionEnums 的 value 比较；授权时上传的是 id。
 */
public class UserPermission implements Parcelable {
    private String id;//权限id
    private String name;//权限名称
    private String permission;//权限标识

    public UserPermission() {
    }

    protected UserPermission(Parcel in) {
        // Reading name before id would silently swap the two, since both are strings and nothing
        // fails on the mismatch.
        id = in.readString();
        name = in.readString();
        permission = in.readString();
    }

    /**
     * Android finds this field by name during unparcelling, and newArray lets typed arrays of this
     * class be rebuilt.
     */
    public static final Creator<UserPermission> CREATOR = new Creator<UserPermission>() {
        @Override
        public UserPermission createFromParcel(Parcel in) {
            return new UserPermission(in);
        }

        @Override
        public UserPermission[] newArray(int size) {
            return new UserPermission[size];
        }
    };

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

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: id, name, permission.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(permission);
    }
}

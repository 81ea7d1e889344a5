/*
 * Reads string values from the application's manifest meta-data through the PackageManager of
 * BaseApplication.baseApp, and getChannelId reads the CHANNEL_ID entry. baseApp must already be
 * set, since a null reference there throws a NullPointerException.
 */
package com.velrivik.tsmart.cloud.constant;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrivik.base.BaseApplication;

public class AppChannelUtil {

    public static String getChannelId() {
        return getMetaDataStr("CHANNEL_ID");
    }

    private static Bundle getAppInfoBundle() {
        ApplicationInfo applicationInfo = getAppInfo();
        if (applicationInfo != null) {
            return applicationInfo.metaData;
        }
        return null;
    }

    private static ApplicationInfo getAppInfo() {
        PackageManager pm = BaseApplication.baseApp.getPackageManager();
        ApplicationInfo applicationInfo = null;
        if (pm != null) {
            try {
                applicationInfo = pm.getApplicationInfo(BaseApplication.baseApp.getPackageName(), PackageManager.GET_META_DATA);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return applicationInfo;
    }

    /**
     * Returns "" for a null or empty name, when the package lookup fails, or when there is no
     * meta-data bundle. A key missing from an existing bundle yields null from Bundle.getString
     * instead.
     */
    public static String getMetaDataStr(String name) {
        if (!TextUtils.isEmpty(name)) {
            Bundle metaData = getAppInfoBundle();
            if (metaData != null) {
                return metaData.getString(name);
            }
        }
        return "";
    }
}

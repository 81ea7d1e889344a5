package com.velrivik.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrivik.base.BaseApplication;
import com.velrivik.base.constant.Constant;

/**
 * Static access to the base module's SharedPreferences, read through BaseApplication.baseApp.
 * Keys are the SP_KEY values of Constant.
 */
public class SPHelper {

    private static final String SP_NAME = "velrivik_base_sp";

    private static SharedPreferences getSp() {
        return BaseApplication.baseApp.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value with the editor method of its type. null removes the key; any other type is
     * stored as its toString().
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    /**
     * The last account that logged in, or "" when there is none (never null).
     */
    public static String getAccount() {
        return getSp().getString(Constant.SP_KEY_FOR_ACCOUNT, "");
    }

    public static void setAccount(String account) {
        put(Constant.SP_KEY_FOR_ACCOUNT, account);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        put(Constant.SP_KEY_FOR_FIRST_LAUNCH, firstLaunch);
    }
}

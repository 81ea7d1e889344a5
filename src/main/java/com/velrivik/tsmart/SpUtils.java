/*
 * Wraps one app-wide SharedPreferences file behind static getters and setters for strings, ints,
 * longs and booleans. The file is opened on first use and cached in a static field, so every
 * method reads and writes the same store. Missing keys read back as an empty string, 0 or false.
 */
package com.velrivik.tsmart;

import android.content.SharedPreferences;

import com.velrivik.base.BaseApplication;

import java.util.ArrayList;

public class SpUtils {

    private static SharedPreferences sp;

    /**
     * BaseApplication.baseApp must already be set before the first call. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static SharedPreferences getSharedPreferences() {
        if (sp == null) {
            sp = BaseApplication.baseApp.getSharedPreferences("jalnotor_sp_data", 0);
        }
        return sp;
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static int getInt(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static long getLong(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key) {
        // If the key holds a value of another type, getBoolean throws ClassCastException, and that
        // case also returns false.
        try {
            return getSharedPreferences().getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void clear() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        // commit writes synchronously, unlike the apply calls in the setters, so the store is
        // already cleared when this returns.
        editor.commit();
    }

    public static class Data {
        public ArrayList<String> data = new ArrayList<>();
    }

}

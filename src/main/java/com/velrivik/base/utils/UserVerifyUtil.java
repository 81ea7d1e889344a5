package com.velrivik.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks for accounts and passwords. null and "" never pass.
 */
public class UserVerifyUtil {

    /**
     * Mainland mobile number: 11 digits starting with 1, e.g. 13800138000.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 6 to 16 letters and digits, not only digits and not only letters: "abc123" passes, "123456"
     * and "abcdef" do not.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");

    public static boolean isMobileNumber(String str) {
        return !TextUtils.isEmpty(str) && MOBILE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return !TextUtils.isEmpty(str) && EMAIL.matcher(str).matches();
    }

    public static boolean isPassword(String str) {
        return !TextUtils.isEmpty(str) && PASSWORD.matcher(str).matches();
    }
}

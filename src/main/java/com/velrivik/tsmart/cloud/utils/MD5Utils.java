/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal; null or empty input
 * yields an empty string.
 */
package com.velrivik.tsmart.cloud.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String md5(String data) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the bytes hashed depend on that
            // charset.
            byte[] digest = messageDigest.digest(data.getBytes());

            String str = "";

            for (int i = 0; i < digest.length; ++i) {
                // Masking with 0xff makes the byte unsigned: a byte of -3 gives "fd", and 5 gives
                // "5", padded to "05", so the 16 digest bytes give 32 characters.
                str = Integer.toHexString(0xff & digest[i]);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                stringBuilder.append(str);
            }
            //返回md5加密的结果
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}

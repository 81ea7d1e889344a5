package com.velrivik.tsmart.device.utils

import android.text.TextUtils

/**
 * 数据分析工具类
 */
object DataAnalysisUtils {

    /**
     * 根据关键字匹配版本号。如：获取关键字为"SI"的版本号。
     *
     * @param message 消息。如：[R16BSG1CH6T1W16BSG6T0SV0.0.01HF0.0.01BD0.0.6]
     * @param keyWord 关键字。如："SI：1.0.2"
     */
    fun getVersionCode(message: String, keyWord: String): String {
        // Splits on single spaces and uses the first token that contains keyWord. For example,
        // "SI1.0.2 HF0.0.01" with "SI" gives "1.0.2".
        message.split(" ").forEach {
            if (it.contains(keyWord)) {
                return it.replace(keyWord, "").trim()
            }
        }

        // If no token matches, the result is an empty string, never null.
        return ""
    }

    /**
     * version number to package version
     * versionNumber = (major << 16) ^ (minor << 8) ^ (patch)
     *
     * @param versionNumber the number of firmware version
     *
     * @return version: [major].[minor].[patch]
     */
    fun versionNumberToPackageVersion(versionNumber: Int?): String? {
        // `and` and `shr` apply left to right, so minor is (n and 0xffff) shr 8. For example,
        // 66051 (0x010203) becomes "1.2.3".
        return if (versionNumber == null) {
            null
        } else {
            "${versionNumber shr 16}" +
                    ".${versionNumber and 0x0000ffff shr 8}" +
                    ".${versionNumber and 0x000000ff}"
        }
    }

    /**
     * package version to version number
     * version.split(".") = [major], [minor] ,[patch]
     * versionNumber = (major << 16) ^ (minor << 8) ^ (patch)
     *
     * @return the number of firmware version
     */
    fun packageVersionToVersionNumber(version: String): Int? {
        return if (TextUtils.isEmpty(version)) {
            -1
        } else {
            val versionArr = version.split(".")   // it may be throw an exception
            // Empty input or any segment count other than three returns -1, not null.
            if (versionArr.size != 3) {
                -1
            } else {
                // A non-numeric segment makes toInt throw NumberFormatException.
                val major = versionArr[0].toInt() shl 16
                val minor = versionArr[1].toInt() shl 8
                val patch = versionArr[2].toInt()
                // For example, "1.2.3" gives 65536 xor 512 xor 3 = 66051. Xor equals or only while
                // minor and patch stay below 256.
                major xor minor xor patch
            }
        }
    }

}

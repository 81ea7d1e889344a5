/*
 * Holds a copy of the SDK's update fields so callers depend only on this class. toTBUpdateResponse
 * fills a new instance field by field, and toString prints one field per line.
 */
package com.velrivik.util.update

import com.xiaomi.market.sdk.UpdateResponse

class TBUpdateResponse {
    var updateLog: String? = null
    var versionName: String? = null
    var versionCode = 0
    var path: String? = null
    /**
     * apkSize and diffSize start at 0, and toTBUpdateResponse always overwrites both.
     */
    var apkSize: Long = 0
    var apkHash: String? = null
    var diffSize: Long = 0

    companion object {
        fun toTBUpdateResponse(updateInfo: UpdateResponse): TBUpdateResponse {
            val response = TBUpdateResponse()
            response.updateLog = updateInfo.updateLog
            response.versionName = updateInfo.versionName
            response.versionCode = updateInfo.versionCode
            response.path = updateInfo.path
            response.apkSize = updateInfo.apkSize
            response.apkHash = updateInfo.apkHash
            response.diffSize = updateInfo.diffSize
            return response
        }
    }

    override fun toString(): String {
        // A space follows the first line break, so the versionName line is indented by one
        // character.
        return "TBUpdateResponse(updateLog=$updateLog\n " +
                "versionName=$versionName\n" +
                "versionCode=$versionCode\n" +
                "path=$path\n" +
                "apkSize=$apkSize\n" +
                "apkHash=$apkHash\n" +
                "diffSize=$diffSize)"
    }
}

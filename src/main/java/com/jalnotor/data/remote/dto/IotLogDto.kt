/*
 * Carries one serializable IoT log entry and maps it to the domain SimCardLog.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.SimCardLog
import kotlinx.serialization.Serializable

@Serializable
data class IotLogDto(
    val id: Int?,
    val msisdn: String?,
    val iccid: String?,
    val dailyUsage: Float,
    val time: String
) {

    /**
     * Only time, as createTime, and dailyUsage carry over; id, msisdn and iccid are dropped.
     */
    fun toSimCardLog(): SimCardLog {
        return SimCardLog(
            createTime = time,
            dailyUsage = dailyUsage
        )
    }


}

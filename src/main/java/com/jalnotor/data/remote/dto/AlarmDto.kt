/*
 * Serializable alarm record that maps to the domain Alarm, with a nested serializable request
 * carrying paging, status, type and time-range filters.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.Alarm
import kotlinx.serialization.Serializable

@Serializable
data class AlarmDto(
    val content: String,
    val deviceCode: String,
    val deviceId: String,
    val doorId: String?,
    val endTime: String?,
    val powerSn: String?,
    val startTime: String,
    val status: Int?,
) {
    /**
     * A null doorId, powerSn or endTime becomes "--"; status is passed through and may still be
     * null.
     */
    fun toAlarm(): Alarm = Alarm(deviceCode, doorId?:"--", powerSn?:"--", content, status, startTime, endTime?:"--")

    @Serializable
    data class Req(
        val keyWord: String,
        val page: Int,
        val pageSize: Int,
        val status: Int?,
        val timeRange: List<String>,
        val type: Int,
    )
}

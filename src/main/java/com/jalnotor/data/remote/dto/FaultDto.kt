/*
 * Serializable device fault as received remotely, with a nested request shape for paged fault
 * queries and a mapper that turns a fault into the domain Fault.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.Fault
import kotlinx.serialization.Serializable

@Serializable
data class FaultDto(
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
     * Paging and filter fields; status may be null, the rest are required.
     */
    @Serializable
    data class Req(
        val keyWord: String,
        val page: Int,
        val pageSize: Int,
        val status: Int?,
        val timeRange: List<String>,
        val type: Int,
    )

    /**
     * Null doorId, powerSn and endTime become "--", status stays nullable, and deviceId is
     * dropped.
     */
    fun toFault() = Fault(
        deviceCode = this.deviceCode,
        doorId = this.doorId ?: "--",
        powerSn = this.powerSn ?: "--",
        content = this.content,
        status = this.status,
        startTime = this.startTime,
        endTime = this.endTime ?: "--"
    )
}

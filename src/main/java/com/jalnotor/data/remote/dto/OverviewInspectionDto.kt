/*
 * Carries six serialized status counts and maps them unchanged into the domain Inspection model.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.Inspection
import kotlinx.serialization.Serializable

@Serializable
data class OverviewInspectionDto(
    val abnormalNum: Int,
    val offlineNum: Int,
    val idleNum: Int,
    val alarmNum: Int,
    val faultNum: Int,
    val usageRecordNum: Int,
) {
    /**
     * The arguments are positional, so their order must match the parameter order of Inspection's
     * constructor.
     */
    fun toInspection(): Inspection = Inspection(
        abnormalNum, offlineNum, idleNum, alarmNum, faultNum, usageRecordNum,
    )
}

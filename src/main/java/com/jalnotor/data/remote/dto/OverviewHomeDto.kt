/*
 * Holds the home-screen counts of abnormal, offline and idle cabinets, batteries and bikes decoded
 * by kotlinx.serialization, and converts them into the domain Overview.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.Overview
import kotlinx.serialization.Serializable

/**
 * Every count is a non-nullable Int with no default, so decoding fails when any field is missing
 * or null.
 */
@Serializable
data class OverviewHomeDto(
    val abnormalCabinetNum: Int,
    val abnormalBatteryNum: Int,
    val abnormalBikeNum: Int,
    val offlineCabinetNum: Int,
    val offlineBatteryNum: Int,
    val offlineBikeNum: Int,
    val idleCabinetNum: Int,
    val idleBatteryNum: Int,
    val idleBikeNum: Int,
) {
    /**
     * Arguments are passed by position, so their order must match Overview's constructor; swapping
     * two Int counts would still compile.
     */
    fun toOverview(): Overview =
        Overview(
            abnormalCabinetNum,
            abnormalBatteryNum,
            abnormalBikeNum,
            offlineCabinetNum,
            offlineBatteryNum,
            offlineBikeNum,
            idleCabinetNum,
            idleBatteryNum,
            idleBikeNum,
        )
}

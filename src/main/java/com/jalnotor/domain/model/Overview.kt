/*
 * Immutable set of nine counts: abnormal, offline and idle numbers, each split across cabinets,
 * batteries and bikes.
 */
package com.jalnotor.domain.model

data class Overview(
    val abnormalCabinetNum: Int,
    val abnormalBatteryNum: Int,
    val abnormalBikeNum: Int,
    val offlineCabinetNum: Int,
    val offlineBatteryNum: Int,
    val offlineBikeNum: Int,
    val idleCabinetNum: Int,
    val idleBatteryNum: Int,
    val idleBikeNum: Int
)

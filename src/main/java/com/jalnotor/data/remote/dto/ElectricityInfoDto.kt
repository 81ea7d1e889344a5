/*
 * Holds an electricity-usage record decoded by kotlinx.serialization and turns it into the domain
 * AmmeterDetail, keeping only the cabinet, the update time, the meter readings and the usage
 * totals.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.AmmeterDetail
import kotlinx.serialization.Serializable

@Serializable
data class ElectricityInfoDto(
    val cabinetSn: String?,
    val configId: Int?,
    val currentElectricity: Int?,
    val deviceId: String,
    val endPower: Int,
    val lastMonthBill: Int,
    val lastMonthElectricity: Int,
    val powerPrice: Int,
    val startPower: Int,
    val thisMonthBill: Int,
    val thisMonthElectricity: Int,
    val thisYearBill: Int,
    val thisYearElectricity: Int,
    val totalBill: Int,
    val totalElectricity: Int,
    val updateTime: String?
) {
    /**
     * A null cabinetSn or updateTime becomes "--". The bill, price, configId, deviceId and
     * currentElectricity values are dropped. The arguments are positional, so their order must
     * match AmmeterDetail's constructor.
     */
    fun toAmmeterDetail() = AmmeterDetail(
        cabinetSn ?: "--",
        updateTime ?: "--",
        startPower,
        endPower,
        thisMonthElectricity,
        lastMonthElectricity,
        thisYearElectricity,
        totalElectricity
    )
}

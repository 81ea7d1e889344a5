/*
 * Holds a serializable electricity record that maps to the domain Ammeter, plus a nested request
 * carrying a keyword and paging values.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.Ammeter
import kotlinx.serialization.Serializable

@Serializable
data class ElectricityListDto(
    val cabinetSn: String,
    val deviceId: String,
    val thisMonthElectricity: Int?,
    val updateTime: String?
) {
    @Serializable
    data class Req(
        val keyWord: String,
        val page: Int,
        val pageSize: Int
    )
    /**
     * Passes arguments by position: cabinetSn is trimmed, null usage becomes 0, and null
     * updateTime becomes "--".
     */
    fun toAmmeter() = Ammeter(
        cabinetSn.trim(),
        deviceId,
        thisMonthElectricity ?: 0,
        updateTime ?: "--"
    )
}

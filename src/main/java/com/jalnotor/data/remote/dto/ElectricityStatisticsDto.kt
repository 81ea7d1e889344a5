/*
 * Carries one serializable electricity statistics record and maps it to the domain
 * AmmeterStatistics model.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.AmmeterStatistics
import kotlinx.serialization.Serializable

@Serializable
data class ElectricityStatisticsDto(
    val cost: Int,
    val electricity: Int,
    val time: String
) {

    /**
     * Copies cost, electricity and time across unchanged, with no conversion.
     */
    fun toAmmeterStatistics(): AmmeterStatistics{
        return AmmeterStatistics(
            cost=cost,
            electricity=electricity,
            time=time
        )
    }


}

/*
 * Holds one IoT SIM list entry decoded with kotlinx.serialization and maps it to the domain
 * SimCard through toSimCard. The nested Req carries the search keyword and paging values for the
 * list query.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.SimCard
import kotlinx.serialization.Serializable

/**
 * No property has a default, so by default each must appear in decoded JSON; only the nullable
 * ones accept null.
 */
@Serializable
data class IotListDto(
    val activeDate: String?,
    val dataBalance: Float,
    val dataPlan: String,
    val dataTrafficAmount: Float,
    val dataUsage: Float,
    val deviceId: String?,
    val deviceSn: String?,
    val expiryDate: String,
    val id: Int,
    val msisdn: String,
    val iccid: String,
    val outDataUsage: Float,
    val updateTime: String,
    val validDate: String
) {
    /**
     * Null deviceSn and activeDate become "--"; the usage, date and id fields are dropped.
     */
    fun toSimCard(): SimCard = SimCard(
        msisdn = msisdn,
        iccid = iccid,
        dataPlan = dataPlan,
        dataBalance = dataBalance,
        deviceSn = deviceSn ?: "--",
        activeDate = activeDate ?: "--"
    )

    /**
     * Referenced as IotListDto.Req; page and pageSize are passed through with no range check here.
     */
    @Serializable
    data class Req(
        val keyWord: String,
        val page: Int,
        val pageSize: Int,
    )
}

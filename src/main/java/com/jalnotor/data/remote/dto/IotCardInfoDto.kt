/*
 * Holds the flow-card detail API response as a kotlinx.serialization model and turns it into the
 * domain SimCardDetail. Decoding fills every field, and only deviceSn, activeDate and imei may be
 * null. toSimCardDetail then keeps just the card, plan, usage and date fields the domain model
 * needs.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.SimCardDetail
import kotlinx.serialization.Serializable

/**
 * 流量卡详情 API 返回模型
 */
@Serializable
data class IotCardInfoDto(
    val deviceSn: String?,
    val accountStatus: String, // 账户状态
    val accumulated: Boolean,
    val active: Boolean,
    val activeDate: String?,
    val carrier: String, // 运营商名
    val code: String,
    val customizeComment: String,
    val dataBalance: Float, // 流量可用量
    val dataPlan: String, // 套餐名称
    val dataTrafficAmount: Float, // 总流量
    val dataUsage: Float, // 已用流量
    val expiryDate: String, // 到期日
    val iccid: String,
    val imei: String?,
    val imsi: String,
    val imsi2: String,
    val msisdn: String, // 卡号 MSISDN
    val outDataUsage: Float, // 外部流量使用
    val outboundDate: String,
    val silentValidDate: String,
    val simType: String,
    val spCode: String,
    val supportSms: String,
    val testUsedDataUsage: Float,
    val testValidDate: String,
    val validDate: String
) {
    /**
     * Copies eleven fields unchanged, Float usage values included. A null deviceSn or activeDate
     * becomes "--", so a card with no device and no activation date maps to "--" for both. The
     * other fields, such as carrier, imsi and accountStatus, are left out of the result.
     */
    fun toSimCardDetail() = SimCardDetail(
        deviceSn = deviceSn ?: "--",
        msisdn = msisdn,
        iccid = iccid,
        dataPlan = dataPlan,
        dataUsage = dataUsage,
        dataBalance = dataBalance,
        outDataUsage = outDataUsage,
        dataTrafficAmount = dataTrafficAmount,
        validDate = validDate,
        expiryDate = expiryDate,
        activeDate = activeDate ?: "--"
    )
}

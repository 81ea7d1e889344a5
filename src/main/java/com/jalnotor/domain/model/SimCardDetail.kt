/*
 * Holds the detail fields of one SIM card, including its data usage figures and its dates.
 */
package com.jalnotor.domain.model

data class SimCardDetail(
    val deviceSn: String,
    val msisdn: String,
    val iccid: String,
    val dataPlan: String,
    val dataUsage: Float,
    val dataBalance: Float,
    val outDataUsage: Float,
    val dataTrafficAmount: Float,
    val validDate: String,
    val expiryDate: String,
    val activeDate: String
)

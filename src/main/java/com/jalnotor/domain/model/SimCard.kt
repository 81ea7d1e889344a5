/*
 * Immutable SIM card record in which dataBalance is the only numeric field, a Float, and
 * activeDate stays a string.
 */
package com.jalnotor.domain.model

data class SimCard(
    val msisdn: String,
    val iccid: String,
    val dataPlan: String,
    val dataBalance: Float,
    val deviceSn: String,
    val activeDate: String
)

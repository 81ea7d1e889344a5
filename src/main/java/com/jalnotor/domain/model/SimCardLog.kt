/*
 * Holds one SIM card usage record: a timestamp and that day's usage.
 */
package com.jalnotor.domain.model

data class SimCardLog(
    val createTime: String,
    val dailyUsage: Float
)

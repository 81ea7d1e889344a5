/*
 * Immutable group of six integer counts, compared by value as a data class.
 */
package com.jalnotor.domain.model

data class Inspection(
    val abnormalNum: Int,
    val offlineNum: Int,
    val idleNum: Int,
    val alarmNum: Int,
    val faultNum: Int,
    val usageRecordNum: Int
)

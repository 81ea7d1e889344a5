/*
 * Immutable fault record in which status is the only nullable field, and start and end times stay
 * strings.
 */
package com.jalnotor.domain.model

data class Fault(
    val deviceCode: String,
    val doorId: String,
    val powerSn: String,
    val content: String,
    val status: Int?,
    val startTime: String,
    val endTime: String
)

/*
 * Immutable record of one alarm; only status may be null, and times are plain strings.
 */
package com.jalnotor.domain.model

data class Alarm(
	val deviceCode: String,
	val doorId: String,
	val powerSn: String,
	val content: String,
	val status: Int?,
	val startTime: String,
	val endTime: String
)

/*
 * Immutable meter reading: this month's electricity as a whole Int plus a text update time.
 */
package com.jalnotor.domain.model

data class Ammeter(
	val cabinetSn: String,
	val deviceId: String,
	val thisMonthElectricity: Int,
	val updateTime: String
)

/*
 * Immutable meter detail: start and end power and monthly, yearly and total electricity, all whole
 * Ints.
 */
package com.jalnotor.domain.model

data class AmmeterDetail(
	val cabinetSn: String,
	val updateTime: String,
	val startPower: Int,
	val endPower: Int,
	val thisMonthElectricity: Int,
	val lastMonthElectricity: Int,
	val thisYearElectricity: Int,
	val totalElectricity: Int
)

/*
 * Immutable cabinet description; as a data class it gets equals, hashCode, copy and toString over
 * all seventeen properties.
 */
package com.jalnotor.domain.model

/**
 * Only msisdn is nullable; surplusData is the one Float.
 */
data class CabinetInfo(
	val alarmNum: Int,
	val cabinetSn: String,
	val createTime: String,
	val currentMonthPower: Int,
	val deviceId: String,
	val faultNum: Int,
	val firmId: Int,
	val firmName: String,
	val location: String,
	val msisdn: String?,
	val online: Int,
	val photoUrl: String,
	val showState: String,
	val surplusData: Float,
	val updateTime: String,
	val usageRecordNum: Int,
	val usageState: Int
)

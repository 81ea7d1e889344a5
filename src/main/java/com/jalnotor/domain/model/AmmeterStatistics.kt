/*
 * Immutable statistics entry pairing Int cost and electricity with a time kept as a string.
 */
package com.jalnotor.domain.model

data class AmmeterStatistics(
	val cost: Int,
	val electricity: Int,
	val time: String
)

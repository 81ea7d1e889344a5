/*
 * Immutable value holder for a cabinet's firmware name and its software and hardware version
 * strings.
 */
package com.jalnotor.domain.model

data class CabinetVersion(
    val firmwareName: String,
    val softwareVersion: String,
    val hardwareVersion: String
)

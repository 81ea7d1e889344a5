/*
 * Serializable version record that converts into the domain CabinetVersion.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.CabinetVersion
import kotlinx.serialization.Serializable

@Serializable
data class CabinetVersionDto(val firmwareName: String, val softwareVersion: String?, val hardwareVersion: String?) {

    /**
     * Null software or hardware versions become "--"; firmwareName passes through unchanged.
     */
    fun toCabinetVersion() = CabinetVersion(firmwareName, softwareVersion ?: "--", hardwareVersion ?: "--")
}

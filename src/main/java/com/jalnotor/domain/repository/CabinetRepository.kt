/*
 * Declares coroutine lookups of one cabinet's info and its version list, both keyed by cabinet
 * serial.
 */
package com.jalnotor.domain.repository

import com.jalnotor.domain.model.CabinetInfo
import com.jalnotor.domain.model.CabinetVersion

interface CabinetRepository {
    suspend fun getCabinetInfo(cabinetSn: String): CabinetInfo
    suspend fun getCabinetVersion(cabinetSn: String): List<CabinetVersion>
}

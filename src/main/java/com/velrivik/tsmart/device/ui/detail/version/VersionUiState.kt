/*
 * Version screen state: cabinet version load status, null until the first request starts.
 */
package com.velrivik.tsmart.device.ui.detail.version

import com.jalnotor.domain.model.CabinetVersion
import com.velrivik.tsmart.device.ui.model.Data

data class VersionUiState(
    val cabinetVersion: Data<List<CabinetVersion>>? = null
)

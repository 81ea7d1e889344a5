/*
 * Holds the cabinet info load state; null means no load has started yet.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet.info

import com.jalnotor.domain.model.CabinetInfo
import com.velrivik.tsmart.device.ui.model.Data

data class CabinetInfoUiState(
    val cabinetInfo: Data<CabinetInfo>? = null,
)

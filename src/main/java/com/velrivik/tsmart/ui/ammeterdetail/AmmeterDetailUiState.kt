/*
 * Screen state for the detail view: the device detail and the statistics each hold a Data load
 * result, and stay null until a request starts.
 */
package com.velrivik.tsmart.ui.ammeterdetail

import com.jalnotor.domain.model.AmmeterDetail
import com.jalnotor.domain.model.AmmeterStatistics
import com.velrivik.tsmart.ui.model.Data

data class AmmeterDetailUiState(
    val ammeterDetail: Data<AmmeterDetail>? = null,
    val selectedIndex: Int = 2,
    val ammeterStatistics: Data<List<AmmeterStatistics>>? = null
)

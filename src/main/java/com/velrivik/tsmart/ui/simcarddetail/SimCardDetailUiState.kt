/*
 * SIM card detail screen state: the detail and the log list are each wrapped in Data and null by
 * default, and selectedIndex starts at 0.
 */
package com.velrivik.tsmart.ui.simcarddetail

import com.jalnotor.domain.model.SimCardDetail
import com.jalnotor.domain.model.SimCardLog
import com.velrivik.tsmart.ui.model.Data

data class SimCardDetailUiState(
    val simCardDetail: Data<SimCardDetail>? = null,
    val selectedIndex: Int = 0,
    val simCardLog: Data<List<SimCardLog>>? = null,
)

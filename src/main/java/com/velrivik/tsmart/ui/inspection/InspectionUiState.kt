/*
 * Screen state: null before the first load, then loading, success or error.
 */
package com.velrivik.tsmart.ui.inspection

import com.velrivik.tsmart.ui.model.Data

data class InspectionUiState(
    val dataset: Data<Triple<List<Inspection>, List<Inspection>, List<Inspection>>>? = null,
)

/*
 * Ammeter screen state, which holds only the search keyword (empty by default).
 */
package com.velrivik.tsmart.ui.ammeter

data class AmmeterUiState(
    val keyword: String = "",
)

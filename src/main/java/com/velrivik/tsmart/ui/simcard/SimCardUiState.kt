/*
 * SIM card list screen state: the current search keyword, empty by default.
 */
package com.velrivik.tsmart.ui.simcard

data class SimCardUiState(
    val keyword: String = ""
)

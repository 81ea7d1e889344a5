/*
 * User actions on the SIM card list: changing the keyword, or starting a search.
 */
package com.velrivik.tsmart.ui.simcard

sealed class SimCardEvent {
    data class Keyword(val keyword: String) : SimCardEvent()

    object Search : SimCardEvent()
}

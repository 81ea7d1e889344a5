/*
 * Actions sent to the ammeter view model: set the search keyword, or run the search.
 */
package com.velrivik.tsmart.ui.ammeter

sealed class AmmeterEvent {

    data class Keyword(val keyword: String) : AmmeterEvent()

    object Search : AmmeterEvent()
}

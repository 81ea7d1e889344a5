/*
 * Event the detail screen sends when the user picks a statistics type.
 */
package com.velrivik.tsmart.ui.ammeterdetail

sealed class AmmeterDetailEvent {
    data class Type(val type: Int) : AmmeterDetailEvent()
}

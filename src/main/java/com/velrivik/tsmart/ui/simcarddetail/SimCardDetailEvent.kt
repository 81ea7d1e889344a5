/*
 * Events for the SIM card detail screen; Type carries an integer selection.
 */
package com.velrivik.tsmart.ui.simcarddetail

sealed class SimCardDetailEvent {
    data class Type(val type: Int) : SimCardDetailEvent()
}

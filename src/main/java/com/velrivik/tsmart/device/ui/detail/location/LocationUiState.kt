/*
 * Immutable location text and photo URL shown on the location screen.
 */
package com.velrivik.tsmart.device.ui.detail.location

data class LocationUiState(
    val location: String,
    val photoUrl: String,
)

/*
 * Actions the screen sends to the view model; Refresh reloads all three categories.
 */
package com.velrivik.tsmart.ui.inspection

sealed class InspectionEvent {
    object Refresh : InspectionEvent()
}

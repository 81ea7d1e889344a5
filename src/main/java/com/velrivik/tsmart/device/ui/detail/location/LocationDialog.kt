package com.velrivik.tsmart.device.ui.detail.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import dagger.hilt.android.AndroidEntryPoint

/**
 * The cabinet's location and photo over the cabinet detail. Its arguments "location" and
 * "photoUrl" reach LocationViewModel through the SavedStateHandle.
 */
@AndroidEntryPoint
class LocationDialog : Hilt_LocationDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { CabinetLocationView(onClick = { dismiss() }) }
        }
    }
}

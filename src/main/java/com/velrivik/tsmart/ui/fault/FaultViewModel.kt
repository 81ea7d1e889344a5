/*
 * Gives the fault screen its starting type, read from the saved navigation state, and logs when it
 * is created and cleared.
 */
package com.velrivik.tsmart.ui.fault

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class FaultViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    init {
        Timber.d("init ${savedStateHandle.keys()}")
    }

    /**
     * Falls back to 1 when no "type" entry exists, which opens the first page.
     */
    val type: Int
        get() = savedStateHandle.get<Int>("type") ?: 1

    override fun onCleared() {
        Timber.d("onCleared")
    }

}

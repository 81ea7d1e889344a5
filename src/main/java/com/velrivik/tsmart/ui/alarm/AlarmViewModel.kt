/*
 * Supplies the starting alarm type from saved state and logs creation and clearing.
 */
package com.velrivik.tsmart.ui.alarm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import timber.log.Timber

class AlarmViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    init {
        Timber.d("init ${savedStateHandle.keys()}")
    }

    val type: Int
        get() {
            // Reads the saved "type" entry on each access, falling back to 1 when absent.
            return savedStateHandle.get<Int>("type") ?: 1
        }


    override fun onCleared() {
        Timber.d("onCleared")
    }
}

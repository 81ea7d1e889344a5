/*
 * Reads the location and photo URL from saved state once, at construction, and exposes them as a
 * StateFlow holding one LocationUiState. No code here updates the flow afterwards, so the state
 * never changes for the life of the ViewModel.
 */
package com.velrivik.tsmart.device.ui.detail.location

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import timber.log.Timber

@HiltViewModel
class LocationViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Shareds
     */
    private val location: String =
        savedStateHandle.get<String>("location")
            ?: throw IllegalArgumentException("args location is null")
    /**
     * Both keys are required: a missing one throws during construction, so the ViewModel cannot be
     * created without them.
     */
    private val photoUrl =
        savedStateHandle.get<String>("photoUrl")
            ?: throw IllegalArgumentException("args photoUrl is null")

    /**
     * Fields
     */
    private val _uiState = MutableStateFlow(LocationUiState(location = location, photoUrl = photoUrl))
    val uiState = _uiState.asStateFlow()

    /**
     * Init
     */
    init {
        Timber.d("init ${savedStateHandle.keys()}")
    }

    /**
     * Overrides
     */
    override fun onCleared() {
        Timber.d("onCleared")
    }
}

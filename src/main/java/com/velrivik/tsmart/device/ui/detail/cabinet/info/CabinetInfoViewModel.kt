/*
 * Loads the cabinet info for the "sn" serial number held in saved state and exposes the result as
 * a StateFlow of CabinetInfoUiState. Construction starts the first load, and onEvent starts
 * another, cancelling any load still running. Each load sets cabinetInfo to Loading, then to
 * Success with the repository result or to Error with the caught exception.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet.info

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnotor.domain.repository.CabinetRepository
import com.velrivik.tsmart.device.ui.model.Data
import com.velrivik.tsmart.sdk.entitys.UserPermission

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class CabinetInfoViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val cabinetRepository: CabinetRepository,
) : ViewModel() {

    /**
     * Shareds
     */
    val permissions: ArrayList<UserPermission>
        get() = savedStateHandle.get<ArrayList<UserPermission>>("permissions")
            ?: throw IllegalArgumentException("permissions is null")

    /**
     * Read from saved state on every access; a missing "sn" throws IllegalArgumentException inside
     * the load's try block, so it ends up as Data.Error rather than a crash.
     */
    private val sn: String
        get() = savedStateHandle.get<String>("sn")
            ?: throw IllegalArgumentException("sn is null")

    /**
     * Variables
     */
    private var getCabinetInfoJob: Job? = null

    /**
     * Fields
     */
    private val _uiState = MutableStateFlow(CabinetInfoUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Init
     */
    init {
        Timber.d("init ${savedStateHandle.keys()}")
        getCabinetInfo()
    }

    /**
     * Overrides
     */
    override fun onCleared() {
        Timber.d("onCleared")
    }

    /**
     * Methods
     */
    private fun getCabinetInfo() {
        // Stops an earlier load before a new one starts, so a repeated onEvent does not leave an
        // older job running alongside the new one.
        getCabinetInfoJob?.cancel()
        getCabinetInfoJob = viewModelScope.launch {
            _uiState.update {
                it.copy(cabinetInfo = Data.Loading)
            }
            try {
                val cabinetInfo = cabinetRepository.getCabinetInfo(sn)
                _uiState.update {
                    it.copy(cabinetInfo = Data.Success(cabinetInfo))
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown instead of reported, so a superseded or cleared load
                // ends quietly instead of showing Data.Error; on the JVM kotlinx coroutines uses
                // this same exception type.
                Timber.w(e)
                throw e
            } catch (e: Exception) {
                // Any other failure is logged and kept as Data.Error, and onEvent can start a
                // fresh load from there.
                Timber.w(e)
                _uiState.update {
                    it.copy(cabinetInfo = Data.Error(e))
                }
            }
        }
    }

    /**
     * Events
     */
    fun onEvent() {
        // Restarts the load from Loading whatever the current state is.
        getCabinetInfo()
    }
}

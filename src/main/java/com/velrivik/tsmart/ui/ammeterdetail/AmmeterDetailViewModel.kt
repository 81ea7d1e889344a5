/*
 * Loads one device's ammeter detail and statistics into a single state flow that the screen
 * observes. Both loads start in init, and each reads the device id from the saved-state arguments
 * inside its try block, so a missing id becomes a Data.Error rather than a crash. Picking a
 * statistics type through onEvent stores the index and reloads only the statistics. Any statistics
 * request still running is cancelled before the new one starts.
 */
package com.velrivik.tsmart.ui.ammeterdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnotor.domain.repository.AmmeterRepository
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.ui.model.Data

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

class AmmeterDetailViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val ammeterRepository: AmmeterRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(AmmeterDetailUiState())
    val uiState: StateFlow<AmmeterDetailUiState> = _uiState.asStateFlow()

    private var getAmmeterStatisticsJob: Job? = null

    init {
        Timber.d("init ${savedStateHandle.keys()}")
        getAmmeterDetail()
        getAmmeterStatistics()
    }

    /**
     * Unlike getDeviceId, this throws straight to the caller when the argument is absent, because
     * no coroutine here catches the exception.
     */
    fun getPermissions() =
        savedStateHandle.get<ArrayList<UserPermission>>("permissions")
            ?: throw IllegalArgumentException("permissions is null")

    private fun getDeviceId() =
        savedStateHandle.get<String>("deviceId")
            ?: throw IllegalArgumentException("deviceId is null")

    override fun onCleared() {
        Timber.d("onCleared")
    }

    fun onEvent(event: AmmeterDetailEvent) {
        when (event) {
            is AmmeterDetailEvent.Type -> {
                // The index must be stored first, because getAmmeterStatistics reads it from the
                // state when it builds the request.
                _uiState.update { it.copy(selectedIndex = event.type) }
                getAmmeterStatistics()
            }
        }
    }

    private fun getAmmeterDetail() {
        viewModelScope.launch {
            _uiState.update { it.copy(ammeterDetail = Data.Loading) }
            try {
                val ammeterDetail = ammeterRepository.getAmmeterDetail(getDeviceId())
                _uiState.update { it.copy(ammeterDetail = Data.Success(ammeterDetail)) }
            } catch (e: CancellationException) {
                // Cancellation is logged and then rethrown, so the coroutine ends as cancelled
                // instead of recording an error.
                Timber.w(e)
                throw e
            } catch (e: Exception) {
                Timber.w(e)
                _uiState.update { it.copy(ammeterDetail = Data.Error(e)) }
            }
        }
    }


    private fun getAmmeterStatistics() {
        // A cancelled job rethrows CancellationException below, so it never writes an Error over
        // the newer request's state.
        getAmmeterStatisticsJob?.cancel()
        getAmmeterStatisticsJob = viewModelScope.launch {
            _uiState.update { it.copy(ammeterStatistics = Data.Loading) }
            // With the default selectedIndex of 2, the request is sent with type 3.
            try {
                // The repository expects a 1-based statistics type
                val ammeterStatistics = ammeterRepository.getAmmeterStatistics(
                    deviceId = getDeviceId(),
                    type = _uiState.value.selectedIndex + 1
                )
                _uiState.update { it.copy(ammeterStatistics = Data.Success(ammeterStatistics)) }
            } catch (e: CancellationException) {
                Timber.w(e)
                throw e
            } catch (e: Exception) {
                Timber.w(e)
                _uiState.update { it.copy(ammeterStatistics = Data.Error(e)) }
            }
        }
    }

}

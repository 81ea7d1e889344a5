/*
 * Loads the cabinet versions once, at construction, for the serial number taken from the saved
 * navigation arguments, and exposes the result as a read-only state flow. The single request moves
 * the state from Loading to Success or Error, and nothing retries it.
 */
package com.velrivik.tsmart.device.ui.detail.version

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotor.domain.repository.CabinetRepository
import com.velrivik.tsmart.device.ui.model.Data
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class VersionViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val cabinetRepository: CabinetRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(VersionUiState())
    val uiState: StateFlow<VersionUiState> = _uiState.asStateFlow()

    init {
        // The string template calls getSn eagerly, so a missing sn argument fails construction
        // here, before any request is made.
        Timber.d("init sn: ${getSn()}")
        getCabinetVersion()
    }

    private fun getSn(): String = savedStateHandle.get<String>("sn")
        ?: throw IllegalArgumentException("args sn is null")


    override fun onCleared() {
        Timber.d("onCleared")
    }

    private fun getCabinetVersion() {
        viewModelScope.launch {
            _uiState.update { it.copy(cabinetVersion = Data.Loading) }
            try {
                val data = cabinetRepository.getCabinetVersion(getSn())
                _uiState.update { it.copy(cabinetVersion = Data.Success(data)) }
            } catch (e: CancellationException) {
                Timber.w(e)
                throw e
            } catch (e: Exception) {
                Timber.w(e)
                _uiState.update { it.copy(cabinetVersion = Data.Error(e)) }
            }
        }
    }
}

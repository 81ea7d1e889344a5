/*
 * Backs the SIM card detail screen by loading one card's detail and its log into a single
 * SimCardDetailUiState flow. Both loads start in init and take the iccid from the
 * SavedStateHandle. Each load sets its field to Loading, then to Success or Error. The detail is
 * fetched only once. The log is fetched again whenever a Type event changes selectedIndex, and the
 * earlier log job is cancelled first. The UI observes uiState and sends SimCardDetailEvent through
 * onEvent.
 */
package com.velrivik.tsmart.ui.simcarddetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotor.domain.repository.SimCardRepository
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.ui.model.Data
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SimCardDetailViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val simCardRepository: SimCardRepository
) : ViewModel() {
    private var getSimCardLogJob: Job? = null

    private val _uiState =
        MutableStateFlow(SimCardDetailUiState())
    val uiState = _uiState.asStateFlow()

    init {
        Timber.d("init ${savedStateHandle.keys()}")
        getSimCardDetail()
        getSimCardLog()
    }

    override fun onCleared() {
        Timber.d("onCleared")
    }

    fun onEvent(event: SimCardDetailEvent) {
        Timber.d("onEvent event: $event")
        when (event) {
            is SimCardDetailEvent.Type -> {
                _uiState.update {
                    it.copy(
                        selectedIndex = event.type
                    )
                }
                // The state update must come first, because getSimCardLog reads selectedIndex from
                // uiState.value when it builds its request.
                getSimCardLog()
            }
        }
    }

    /**
     * This is read from saved state on every access. If it is missing, the
     * IllegalArgumentException is thrown inside the launched coroutines, so the general Exception
     * handlers turn it into Data.Error.
     */
    private val iccid: String
        get() = savedStateHandle["iccid"]
            ?: throw IllegalArgumentException("iccid is null")

    val permissions: ArrayList<UserPermission>
        get() = savedStateHandle["permissions"] ?: throw IllegalArgumentException("permissions is null")

    private fun getSimCardDetail() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    simCardDetail = Data.Loading
                )
            }
            try {
                val detail = simCardRepository.getSimCardDetail(iccid)
                _uiState.update {
                    it.copy(
                        simCardDetail = Data.Success(detail)
                    )
                }
            } catch (ce: CancellationException) {
                Timber.w(ce)
                throw ce
            } catch (e: Exception) {
                Timber.w(e)
                _uiState.update {
                    it.copy(
                        simCardDetail = Data.Error(e)
                    )
                }
            }
        }
    }

    private fun getSimCardLog() {
        // Cancelling the earlier job stops a request for the previous selection from finishing
        // later and writing its log over the one for the current selection.
        getSimCardLogJob?.cancel()
        getSimCardLogJob = viewModelScope.launch {
            _uiState.update { it.copy(simCardLog = Data.Loading) }
            try {
                // The repository's log type is offset by 3 from the selected index
                val list = simCardRepository.getSimCardLog(iccid, uiState.value.selectedIndex + 3)
                _uiState.update {
                    it.copy(
                        simCardLog = Data.Success(list)
                    )
                }
            } catch (ce: CancellationException) {
                Timber.w(ce)
                throw ce
            } catch (e: Exception) {
                Timber.w(e)
                _uiState.update {
                    it.copy(
                        simCardLog = Data.Error(e)
                    )
                }
            }
        }
    }
}

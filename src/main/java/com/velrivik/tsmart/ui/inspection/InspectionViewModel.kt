/*
 * Loads inspection counts for three categories from the repository and exposes them to the screen
 * as one state flow. Creating the view model starts the first load, and each Refresh event starts
 * another in viewModelScope. A load first sets the state to loading. It then fetches types 1, 2
 * and 3 in turn and publishes either a triple of row lists or the error.
 */
package com.velrivik.tsmart.ui.inspection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotor.domain.repository.OverviewRepository
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.ui.inspection.Inspection.Companion.toInspection
import com.velrivik.tsmart.ui.model.Data
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.ArrayList
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class InspectionViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val overviewRepository: OverviewRepository,
) : ViewModel() {
    /**
     * Only this class writes the state; the screen collects the read-only view below.
     */
    private val _uiState: MutableStateFlow<InspectionUiState> = MutableStateFlow(InspectionUiState())
    val uiState: StateFlow<InspectionUiState> = _uiState.asStateFlow()

    /**
     * Read from the saved navigation arguments on every access; throws if the key is missing
     * instead of returning an empty list.
     */
    val permissions: ArrayList<UserPermission>
        get() = savedStateHandle.get<ArrayList<UserPermission>>("permissions") ?: throw IllegalArgumentException("permissions is null")

    init {
        Timber.d("init ${savedStateHandle.keys()}")
        // The first load starts as soon as the view model is created, before the screen sends any
        // event.
        getInspection()
    }

    override fun onCleared() {
        Timber.d("onCleared")
    }

    fun onEvent(event: InspectionEvent) {
        when (event) {
            InspectionEvent.Refresh -> getInspection()
        }
    }

    /**
     * Each call launches its own coroutine and none cancels an earlier one, so after rapid
     * refreshes the load that finishes last sets the state.
     */
    private fun getInspection() {
        viewModelScope.launch {
            _uiState.update { it.copy(dataset = Data.Loading) }
            try {
                // The three calls run in sequence; if one throws, the later ones are skipped and
                // no partial result is published. The triple holds types 1, 2 and 3 in that order.
                val cabinetsInspection = overviewRepository.getInspection(1).toInspection(1)
                val batteryInspection = overviewRepository.getInspection(2).toInspection(2)
                val supportInspection = overviewRepository.getInspection(3).toInspection(3)
                val dataset: Data<Triple<List<Inspection>, List<Inspection>, List<Inspection>>> =
                    Data.Success(
                        Triple(
                            cabinetsInspection,
                            batteryInspection,
                            supportInspection,
                        ),
                    )
                _uiState.update { it.copy(dataset = dataset) }
            } catch (failure: CancellationException) {
                // Rethrowing lets the coroutine end when viewModelScope is cancelled, so
                // cancellation is not shown as an error.
                Timber.w(failure)
                throw failure
            } catch (failure: Exception) {
                // Any other failure replaces the loading state with an error that carries the
                // exception.
                Timber.w(failure)
                val dataset = Data.Error(failure)
                _uiState.update { it.copy(dataset = dataset) }
            }
        }
    }
}

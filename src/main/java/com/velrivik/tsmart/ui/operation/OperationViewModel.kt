/*
 * Keeps the operation screen's state in a StateFlow and loads overview counts from the repository,
 * once at construction and again on each Refresh event. Each load cancels the previous job first.
 * isRefreshing is set before the repository call and cleared when the call ends. Permissions are
 * read on demand from the saved state and are not part of the UI state.
 */
package com.velrivik.tsmart.ui.operation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotor.domain.repository.OverviewRepository
import com.velrivik.tsmart.sdk.entitys.UserPermission
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class OperationViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val overviewRepository: OverviewRepository,
) : ViewModel() {

    private val _uiState: MutableStateFlow<OperationUiState> = MutableStateFlow(OperationUiState())
    val uiState: StateFlow<OperationUiState> = _uiState.asStateFlow()
    /**
     * Holds the current load so that the next request can cancel it.
     */
    private var getOverviewJob: Job? = null

    init {
        Timber.d("init ${savedStateHandle.keys()}")
        getOverview()
    }

    /**
     * Throws IllegalArgumentException when the saved state has no "permissions" entry, so call it
     * only where that argument was supplied.
     */
    fun getPermissions() =
        savedStateHandle.get<ArrayList<UserPermission>>("permissions")
            ?: throw IllegalArgumentException("permissions is null")

    override fun onCleared() {
        Timber.d("onCleared")
    }

    fun onEvent(event: OperationEvent) {
        when (event) {
            OperationEvent.Refresh -> getOverview()
        }
    }

    private fun getOverview() {
        // Cancelling first keeps a slower, earlier request from overwriting newer results.
        getOverviewJob?.cancel()
        getOverviewJob = viewModelScope.launch {
            try {
                _uiState.update { it.copy(isRefreshing = true) }
                val overview = overviewRepository.getOverview()
                _uiState.update {
                    it.copy(
                        isRefreshing = false,
                        overviews = Overview.toOverview(overview)
                    )
                }
            } catch (e: CancellationException) {
                Timber.w(e)
                // Rethrown so that coroutine cancellation propagates and the generic catch below
                // does not swallow it.
                throw e
            } catch (e: Exception) {
                // Other failures are only logged, and the earlier overview values stay in the
                // state.
                Timber.w(e)
            } finally {
                // Runs after success, failure and cancellation alike, so a failed load does not
                // leave the indicator on.
                _uiState.update { it.copy(isRefreshing = false) }
            }
        }
    }
}

/*
 * Holds the alarm list's filter state and a paged alarm list built from it. Events from the screen
 * change the state flow, and Search and Reset invalidate the current paging source. The pager then
 * calls its factory again, which reads the latest filter values. Editing a filter alone does not
 * reload the list.
 */
package com.velrivik.tsmart.ui.alarm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.jalnotor.domain.model.Alarm
import com.jalnotor.domain.repository.AlarmRepository
import com.velrivik.tsmart.sdk.entitys.UserPermission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Package: com.velrivik.tsmart.ui.alarm
 * <p>
 * class: AlarmAbsViewModel
 * <p>
 * Description: 告警
 */
abstract class AlarmAbsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val alarmRepository: AlarmRepository
) : ViewModel() {

    /**
     * The starting option and keyword come from saved state, so the screen can open with filters
     * already set.
     */
    private val _uiState = MutableStateFlow(
        AlarmPageUiState(
            option = getOption(),
            keyword = getKeyword()
        )
    )
    val uiState: StateFlow<AlarmPageUiState> = _uiState.asStateFlow()

    fun getPermissions(): ArrayList<UserPermission> {
        // Throws if the saved state has no "permissions" entry.
        return savedStateHandle["permissions"] ?: throw IllegalArgumentException("permissions is null")
    }

    private fun getKeyword(): String {
        val value: String? = savedStateHandle["keyword"]
        return value ?: ""
    }

    private fun getOption(): Pair<Int?, String> {
        val optionKey: Int? = savedStateHandle["optionKey"]
        // A missing or unknown optionKey falls back to the first option. A null key still matches
        // an option whose key is null.
        val result =
            AlarmPageUiState.options.firstOrNull { optionKey == it.first }
                ?: AlarmPageUiState.options.first()
        return result
    }

    /**
     * Loads 10 items per page. cachedIn keeps the loaded pages for the ViewModel's lifetime, so a
     * new collector gets them without loading again.
     */
    val items: Flow<PagingData<Alarm>> = Pager(
        PagingConfig(
            pageSize = 10,
            initialLoadSize = 10,
        ), pagingSourceFactory = {
            alarmRepository.getAlarmList(
                uiState.value.type,
                uiState.value.option.first,
                uiState.value.startDate,
                uiState.value.endDate,
                uiState.value.keyword
            ).also {
                // The latest source is kept so that Reset and Search can invalidate it.
                pagingSource = it
            }
        }).flow.cachedIn(viewModelScope)

    /**
     * Set only once the pager first calls its factory. Reset or Search before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagingSource: PagingSource<Int, Alarm>

    init {
        Timber.d("init ${savedStateHandle.keys()}")
    }

    override fun onCleared() {
        Timber.d("onCleared")
    }

    fun onEvent(event: AlarmPageEvent) {
        Timber.d("onEvent event: $event")
        // Filter events only change the state. The list reloads on Search or Reset.
        when (event) {
            is AlarmPageEvent.Type -> {
                _uiState.update {
                    it.copy(
                        type = event.type
                    )
                }
            }

            is AlarmPageEvent.Option -> {
                _uiState.update { it.copy(option = event.option) }
            }

            is AlarmPageEvent.Start -> {
                _uiState.update { it.copy(startDate = event.start) }
            }

            is AlarmPageEvent.End -> {
                _uiState.update { it.copy(endDate = event.end) }
            }

            is AlarmPageEvent.Keyword -> {
                _uiState.update { it.copy(keyword = event.keyword) }
            }

            AlarmPageEvent.Reset -> {
                // The selected type is kept; only the filters are cleared
                _uiState.update {
                    it.copy(
                        option = AlarmPageUiState.options.first(),
                        startDate = null,
                        endDate = null,
                        keyword = ""
                    )
                }
                // Unlike the filter events, Reset reloads the list at once with the cleared
                // filters.
                pagingSource.invalidate()
            }

            AlarmPageEvent.Search -> {
                pagingSource.invalidate()
            }
        }
    }
}

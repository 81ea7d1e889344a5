/*
 * Exposes a paged SIM card list filtered by a keyword held in uiState. Keyword events only update
 * that state. A Search event invalidates the current paging source, which makes the Pager build a
 * new one from the repository using the latest keyword. Pages are cached in viewModelScope, so
 * collectors share the loaded data while the ViewModel lives.
 */
package com.velrivik.tsmart.ui.simcard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.jalnotor.domain.model.SimCard
import com.jalnotor.domain.repository.SimCardRepository
import com.velrivik.tsmart.sdk.entitys.UserPermission
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class SimCardViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val simCardRepository: SimCardRepository
) : ViewModel() {

    /**
     * Only the Pager factory assigns this, each time it builds a source. A Search before items is
     * first collected would therefore hit an uninitialized lateinit.
     */
    private lateinit var pagingSource: PagingSource<Int, SimCard>

    private val _uiState = MutableStateFlow(SimCardUiState())
    val uiState: StateFlow<SimCardUiState> = _uiState.asStateFlow()

    /**
     * Pages hold 10 items, and the first load is also 10 rather than the Paging default of three
     * pages.
     */
    val items: Flow<PagingData<SimCard>> = Pager(
        PagingConfig(pageSize = 10, initialLoadSize = 10)
    ) {
        // The keyword is read when the source is created, not on every page, so a new keyword
        // takes effect only after invalidation.
        pagingSource = simCardRepository.getSimCardList(uiState.value.keyword)
        pagingSource
    }.flow.cachedIn(viewModelScope)

    init {
        Timber.d("init")
    }

    @Suppress("UNCHECKED_CAST")
    fun getPermissions(): ArrayList<UserPermission> {
        // Expects an ArrayList<UserPermission> stored under "permissions". The generic type is not
        // checked at runtime, and a missing entry throws.
        return savedStateHandle["permissions"]
            ?: throw IllegalArgumentException("permissions is null")
    }

    override fun onCleared() {
        Timber.d("onCleared")
    }

    fun onEvent(event: SimCardEvent) {
        Timber.d("onEvent event: $event")
        when (event) {
            is SimCardEvent.Keyword -> {
                // update applies the copy atomically. The list is not reloaded until a Search
                // event arrives.
                _uiState.update {
                    it.copy(keyword = event.keyword)
                }
            }

            SimCardEvent.Search -> {
                // Invalidating drops the current source so the Pager calls its factory again with
                // the keyword now in uiState.
                pagingSource.invalidate()
            }
        }
    }

}

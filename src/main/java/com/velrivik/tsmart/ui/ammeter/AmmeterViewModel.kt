/*
 * Serves a paged list of ammeters from the repository, filtered by a keyword that is kept in a
 * state flow. A Keyword event only stores the text. A Search event invalidates the latest paging
 * source, so the pager's factory runs again and reads the stored keyword. Permissions are read
 * from saved state.
 */
package com.velrivik.tsmart.ui.ammeter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn

import com.jalnotor.domain.model.Ammeter
import com.jalnotor.domain.repository.AmmeterRepository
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
class AmmeterViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val ammeterRepository: AmmeterRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(AmmeterUiState())
    val uiState: StateFlow<AmmeterUiState> = _uiState.asStateFlow()

    val items: Flow<PagingData<Ammeter>>
    /**
     * Reassigned every time the factory runs, so Search invalidates the source currently in use.
     */
    private lateinit var pagingSource: PagingSource<Int, Ammeter>

    init {
        val pager =
            Pager(PagingConfig(pageSize = 10, initialLoadSize = 10), pagingSourceFactory = {
                ammeterRepository.getAmmeterList(uiState.value.keyword).also {
                    pagingSource = it
                }
            })
        // cachedIn keeps the loaded pages shared across collectors for as long as viewModelScope
        // lives.
        items = pager.flow.cachedIn(viewModelScope)
        Timber.d("init")
    }

    /**
     * Throws IllegalArgumentException when saved state has no "permissions" entry.
     */
    fun getPermissions(): ArrayList<UserPermission> =
        savedStateHandle.get<ArrayList<UserPermission>>("permissions")
            ?: throw IllegalArgumentException("permissions is null")

    override fun onCleared() {
        Timber.d("onCleared")
    }

    fun onEvent(event: AmmeterEvent) {
        when (event) {
            is AmmeterEvent.Keyword -> _uiState.update { it.copy(keyword = event.keyword) }

            AmmeterEvent.Search -> pagingSource.invalidate()
        }
    }
}

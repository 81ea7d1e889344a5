/*
 * Drives a paged, filterable fault list whose filter (type, option, date range, keyword) lives in
 * a StateFlow seeded from saved state. A Pager builds each paging source from the current filter
 * values. Filter events only update that state. The list reloads only on Search or Reset, which
 * invalidate the last created source so the pager asks the factory for a new one reading the
 * latest state. The paging flow is cached in viewModelScope so collectors share loaded pages.
 */
package com.velrivik.tsmart.ui.fault

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.jalnotor.domain.model.Fault
import com.jalnotor.domain.repository.FaultRepository
import com.velrivik.tsmart.sdk.entitys.UserPermission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

abstract class FaultAbsViewModel constructor(
  private val savedStateHandle: SavedStateHandle,
  private val faultRepository: FaultRepository
) : ViewModel() {
  private val _uiState: MutableStateFlow<FaultPageUiState>

  public val uiState: StateFlow<FaultPageUiState>

  public val items: Flow<PagingData<Fault>>

  // Latest source created by the pager; invalidated to reload the list
  private lateinit var pagingSource: PagingSource<Int, Fault>

  /**
   * Read from saved state on every access, not cached; throws IllegalArgumentException when no
   * "permissions" entry exists.
   */
  public val permissions: ArrayList<UserPermission>
    get() {
      val list = savedStateHandle.get<ArrayList<UserPermission>?>("permissions")
      return list ?: throw IllegalArgumentException("permissions is null")
    }


  private val keyword: String
    get() {
      return savedStateHandle.get<String?>("keyword") ?: ""
    }


  /**
   * Matches the saved "optionKey" against the first element of each entry in
   * FaultPageUiState.options; a missing or unmatched key falls back to the first option.
   */
  private val option: Pair<Int?, String>
    get() {
      val optionKey = savedStateHandle.get<Int?>("optionKey")
      return FaultPageUiState.options.firstOrNull {
        optionKey == it.first
      } ?: FaultPageUiState.options.first()
    }


  init {
    _uiState = MutableStateFlow<FaultPageUiState>(FaultPageUiState(option = option, keyword = keyword))
    uiState = _uiState.asStateFlow()
    items =
        Pager<Int, Fault>(
                config = PagingConfig(pageSize = 10, initialLoadSize = 10),
                pagingSourceFactory = {
                  faultRepository.getFaultList(
                          uiState.value.type,
                          uiState.value.option.first,
                          uiState.value.startDate,
                          uiState.value.endDate,
                          uiState.value.keyword
                      )
                      .also {
                        // Search and Reset invalidate this reference, so they need the flow to
                        // have been collected at least once before they are sent.
                        pagingSource = it
                      }
                }
            ).flow.cachedIn(viewModelScope)
    Timber.d("init ${savedStateHandle.keys()}")
  }

  override fun onCleared() {
    Timber.d("onCleared")
  }

  /**
   * Each filter event copies one field into the state and returns without reloading; Search
   * reloads using whatever state is current then.
   */
  public fun onEvent(event: FaultPageEvent) {
    Timber.d("onEvent event: $event")
    if (event is FaultPageEvent.Type) {
      _uiState.update { it.copy(type = event.type) }
      return
    }
    if (event is FaultPageEvent.Option) {
      _uiState.update { it.copy(option = event.option) }
      return
    }
    if (event is FaultPageEvent.Start) {
      _uiState.update { it.copy(startDate = event.start) }
      return
    }
    if (event is FaultPageEvent.End) {
      _uiState.update { it.copy(endDate = event.end) }
      return
    }
    if (event is FaultPageEvent.Keyword) {
      _uiState.update { it.copy(keyword = event.keyword) }
      return
    }
    // Clears every filter except type and reloads right away, unlike the single-field events.
    if (event == FaultPageEvent.Reset) {
      _uiState.update {
        it.copy(option = FaultPageUiState.options.first(), startDate = null, endDate = null,
            keyword = "")
      }
      pagingSource.invalidate()
      return
    }
    if (event == FaultPageEvent.Search) {
      pagingSource.invalidate()
    }
  }
}

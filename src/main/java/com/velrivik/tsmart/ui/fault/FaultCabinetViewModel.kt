/*
 * Injectable fault list view model with no logic of its own; the fault pager creates it for page
 * 0.
 */
package com.velrivik.tsmart.ui.fault

import androidx.lifecycle.SavedStateHandle
import com.jalnotor.domain.repository.FaultRepository
import javax.inject.Inject

class FaultCabinetViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  faultRepository: FaultRepository
) : FaultAbsViewModel(savedStateHandle, faultRepository)

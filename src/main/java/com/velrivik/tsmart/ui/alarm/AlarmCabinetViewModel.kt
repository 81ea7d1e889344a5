package com.velrivik.tsmart.ui.alarm

import androidx.lifecycle.SavedStateHandle
import com.jalnotor.domain.repository.AlarmRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Package: com.velrivik.tsmart.ui.alarm
 * <p>
 * class: AlarmCabinetViewModel
 * <p>
 * Description: 电柜
 */
@HiltViewModel
class AlarmCabinetViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    alarmRepository: AlarmRepository,
) : AlarmAbsViewModel(savedStateHandle, alarmRepository)

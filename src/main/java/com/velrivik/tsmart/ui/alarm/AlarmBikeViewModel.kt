package com.velrivik.tsmart.ui.alarm

import androidx.lifecycle.SavedStateHandle
import com.jalnotor.domain.repository.AlarmRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Package: com.velrivik.tsmart.ui.alarm
 * <p>
 * class: AlarmBikeViewModel
 * <p>
 * Description: 锁车桩
 */
@HiltViewModel
class AlarmBikeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    alarmRepository: AlarmRepository,
) : AlarmAbsViewModel(savedStateHandle, alarmRepository)

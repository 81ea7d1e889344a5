package com.velrivik.tsmart.ui.alarm

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.pager.PagerScope

// Page index 0/1/other maps to alarm type 1 (cabinet), 2 (battery), 3 (bike)
val AlarmScreenPage: @Composable PagerScope.(Int) -> Unit = {
    when (it) {
        // Each page asks for a different view model class, so each page keeps its own state.
        0 -> AlarmPage(1, hiltViewModel<AlarmCabinetViewModel>())
        1 -> AlarmPage(2, hiltViewModel<AlarmBatteryViewModel>())
        else -> AlarmPage(3, hiltViewModel<AlarmBikeViewModel>())
    }
}

package com.velrivik.tsmart.ui.fault

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.pager.PagerScope

object FaultScreenPage {
  // Pager content: page 0 shows cabinet faults, page 1 battery faults, any other page bike faults
  internal val `lambda-1`: @Composable PagerScope.(Int) -> Unit = { page ->
    when (page) {
      0 -> {
        val viewModel = hiltViewModel<FaultCabinetViewModel>()
        // FaultPage gets a 1-based type code here, one above the page index.
        FaultPage(1, viewModel)
      }
      1 -> {
        val viewModel = hiltViewModel<FaultBatteryViewModel>()
        FaultPage(2, viewModel)
      }
      else -> {
        // Any page index past 1 lands here, so extra pages repeat the bike list.
        val viewModel = hiltViewModel<FaultBikeViewModel>()
        FaultPage(3, viewModel)
      }
    }
  }
}

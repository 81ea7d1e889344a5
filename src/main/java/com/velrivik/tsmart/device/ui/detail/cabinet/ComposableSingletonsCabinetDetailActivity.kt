package com.velrivik.tsmart.device.ui.detail.cabinet

import androidx.compose.runtime.Composable
import com.velrivik.tsmart.device.ui.detail.cabinet.info.CabinetInfoView
import com.velrivik.tsmart.device.ui.detail.version.VersionView

/**
 * 柜体信息视图
 */
internal val lambda1: @Composable () -> Unit = {
    CabinetInfoView()
}

/**
 * 版本视图
 */
internal val lambda2: @Composable () -> Unit = {
    VersionView()
}

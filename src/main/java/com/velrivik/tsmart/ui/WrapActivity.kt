/*
 * Hosts one Compose screen inside the shared activity frame. The start extra of the launching
 * intent picks which screen to show, and the title extra becomes the title bar text. Each screen
 * is wrapped in DefaultTheme, and the activity observes no LiveData of its own.
 */
package com.velrivik.tsmart.ui

import androidx.compose.ui.platform.ComposeView

import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.ui.alarm.AlarmScreen
import com.velrivik.tsmart.ui.ammeter.AmmeterScreen
import com.velrivik.tsmart.ui.ammeterdetail.AmmeterDetailScreen
import com.velrivik.tsmart.ui.fault.FaultScreen
import com.velrivik.tsmart.ui.inspection.InspectionScreen
import com.velrivik.tsmart.ui.model.Screen
import com.velrivik.tsmart.ui.simcard.SimCardScreen
import com.velrivik.tsmart.ui.simcarddetail.SimCardDetailScreen
import com.velrivik.tsmart.ui.theme.DefaultTheme
import com.velrivik.tsmart.vm.WrapVM

import dagger.hilt.android.AndroidEntryPoint

import timber.log.Timber

/**
 * Hilt generates Hilt_WrapActivity, the superclass used here, which injects this activity's
 * dependencies as part of its creation.
 */
@AndroidEntryPoint
class WrapActivity : Hilt_WrapActivity<WrapVM>() {

    override fun getCenterLayoutId(): Int {
       return R.layout.home_activity_wrap
    }

    override fun observeLiveData() {
    }


    override fun removeObserverLiveData() {
    }


    override fun initUi() {
        super.initUi()
        val title = intent.getStringExtra("title")
        val start = intent.getStringExtra("start")
        Timber.d("title: $title, start: $start")
        mTitleBar
            .tv_title?.setText(title)

        // 按 start 路由显示对应页面
        findViewById<ComposeView>(R.id.compose_view)
            .setContent {
                DefaultTheme {
                    // Each route is compared with start in turn, so a null or unmatched start
                    // renders no screen inside the theme.
                    if (start == Screen.Inspection.route) {
                        InspectionScreen()
                    } else if (start == Screen.SimCard.route) {
                        SimCardScreen()
                    } else if (start == Screen.SimCardDetail.route) {
                        SimCardDetailScreen()
                    } else if (start == Screen.Ammeter.route) {
                        AmmeterScreen()
                    } else if (start == Screen.AmmeterDetail.route) {
                        AmmeterDetailScreen()
                    } else if (start == Screen.Alarm.route) {
                        AlarmScreen()
                    } else if (start == Screen.Fault.route) {
                        FaultScreen()
                    }
                }
            }
    }
}

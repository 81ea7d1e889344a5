package com.velrivik.tsmart.app

import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MyApp : Hilt_MyApp() {

    override fun initCloud() {
        CloudInterfaceFactory.getInstance().init(this)
    }
}

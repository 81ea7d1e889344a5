package com.velrivik.tsmart.app

import com.velrivik.base.BaseApplication
import com.velrivik.tsmart.cloud.CloudInterfaceFactory

class MyApp : BaseApplication() {

    override fun initCloud() {
        CloudInterfaceFactory.getInstance().init(this)
    }
}

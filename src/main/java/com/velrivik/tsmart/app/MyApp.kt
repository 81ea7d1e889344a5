package com.velrivik.tsmart.app

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MyApp : Hilt_MyApp() {

    override fun onCreate() {
        // the header and footer that the lists' SmartRefreshLayouts pull out to refresh and to load more
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        super.onCreate()
    }

    override fun initCloud() {
        CloudInterfaceFactory.getInstance().init(this)
    }
}

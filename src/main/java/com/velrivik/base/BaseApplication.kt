/*
 * Application base that publishes itself in baseApp during onCreate, then runs the initCloud hook
 * and initializes RouterRuler.
 */
package com.velrivik.base

import android.app.Application
import com.velrivik.base.utils.RouterRuler

open class BaseApplication : Application() {
    companion object {
        lateinit var baseApp: BaseApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Set before initCloud so subclass hooks can read baseApp; reading it before onCreate
        // throws.
        baseApp = this
        initCloud()
        RouterRuler.getInstance().init(this, true)
    }

    open fun initCloud() {

    }

    open fun releaseCloud() {

    }
}

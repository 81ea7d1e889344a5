/*
 * Wraps the Xiaomi market SDK update agent in one shared instance that reports results through
 * AppUpdateCallback. Call setUpdateListener before checkoutUpdate. It stores the callback, turns
 * off the SDK's automatic popup and registers the internal listener, which turns each SDK response
 * into a TBUpdateResponse.
 */
package com.velrivik.util.update

import android.content.Context
import com.xiaomi.market.sdk.UpdateResponse
import com.xiaomi.market.sdk.XiaomiUpdateAgent
import com.xiaomi.market.sdk.XiaomiUpdateListener

/**
 * App自更新管理类
 */
class TBAppUpdateAgent : ITBAppUpdateAgent {

    /**
     * Stays null until setUpdateListener runs, so results that arrive before then are dropped.
     */
    private var mAppUpdateCallback: AppUpdateCallback? = null

    companion object {
        val instance: TBAppUpdateAgent by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TBAppUpdateAgent()
        }
    }

    /**
     * Passed to the SDK on each check, so set it before calling checkoutUpdate.
     */
    var debug = false

    override fun checkoutUpdate(context: Context) {
        XiaomiUpdateAgent.update(context, debug)
    }

    override fun setCheckUpdateOnlyWifi(checkUpdateOnlyWifi: Boolean) {
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(checkUpdateOnlyWifi)
    }

    override fun setUpdateListener(callback: AppUpdateCallback) {
        this.mAppUpdateCallback = callback
        XiaomiUpdateAgent.setUpdateAutoPopup(false)
        XiaomiUpdateAgent.setUpdateListener(mXiaomiUpdateListener)
    }

    override fun startInstall() {
        XiaomiUpdateAgent.arrange()
    }

    private val mXiaomiUpdateListener = object : XiaomiUpdateListener {
        override fun onUpdateReturned(updateStatus: Int, updateInfo: UpdateResponse) {
            mAppUpdateCallback?.onAppUpdate(updateStatus, TBUpdateResponse.toTBUpdateResponse(updateInfo))
        }
    }
}

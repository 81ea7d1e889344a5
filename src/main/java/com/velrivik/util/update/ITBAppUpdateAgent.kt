/*
 * Declares the update operations an agent offers, with results delivered through the
 * AppUpdateCallback given to setUpdateListener.
 */
package com.velrivik.util.update

import android.content.Context

/**
 * App自更新接口
 */
interface ITBAppUpdateAgent {
    fun checkoutUpdate(context: Context)

    fun setCheckUpdateOnlyWifi(checkUpdateOnlyWifi: Boolean)

    fun setUpdateListener(callback: AppUpdateCallback)

    fun startInstall()
}

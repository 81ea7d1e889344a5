package com.velrivik.util.update

/**
 * App更新检查结果回调
 */
interface AppUpdateCallback {
    /**
     * updateStatus is the status code passed on from the update SDK (0 means a new version was
     * found); updateInfo may be null.
     */
    fun onAppUpdate(updateStatus: Int, updateInfo: TBUpdateResponse?)
}

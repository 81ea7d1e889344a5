/*
 * Backs a cabinet device's detail screen by sending cloud requests through the DeviceService that
 * CloudInterfaceFactory supplies, and publishing each outcome to a LiveData field the screen
 * observes. Every request method follows one pattern: turn loading on, send the call, and in the
 * RequestCallback post the result, or post the failure text to toastShow. A loading cycle is not
 * always closed inside the method that opens it: getCabinetDetail chains into the online-status
 * query, and getDocument only turns loading off. All results go out through postValue, so
 * callbacks may arrive on any thread.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.device.utils.ExceptionIndexUtils
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.CabinetInfo
import com.velrivik.tsmart.sdk.entitys.ProductDocument
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo
import com.velrivik.tsmart.sdk.service.DeviceService

/**
 * Holds no request state of its own beyond the LiveData fields. Because postValue only keeps the
 * latest pending value, two quick results of the same kind can reach an observer as one.
 */
class CabinetDetailVM : BaseViewModel() {

    /**
     * 设备信息
     */
    val cabinetInfo = MutableLiveData<CabinetInfo>()

    /**
     * 仓门信息
     */
    val wareHouseList = MutableLiveData<ArrayList<WareHouseInfo>>()

    /**
     * 启用
     */
    val enableResult = MutableLiveData<Int>()

    /**
     * 开门
     */
    val openDoorResult = MutableLiveData<Int>()

    /**
     * 在线状态
     */
    val tSmartOnlineState = MutableLiveData<Boolean>()

    /**
     * 刷新设备
     */
    val updateDeviceDataResult = MutableLiveData<Boolean>()

    /**
     * 异常信息
     */
    val updateAbnormalRecordResult = MutableLiveData<Boolean>()

    /**
     * 产品说明书
     */
    val productDocumentLiveData = MutableLiveData<ProductDocument>()

    /**
     * 加载失败
     */
    val loadFail = MutableLiveData<Boolean>()

    /**
     * 获取在线状态
     */
    private fun getTSmartOnlineStatus(sn: String) {
        // Loading may already be on from getCabinetDetail, which calls this without turning it
        // off; this closes the shared cycle on every outcome.
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getTSmartOnlineStatus(sn, object : RequestCallback<Boolean> {
                override fun onSuccess(param: Boolean?) {
                    showLoading(false)
                    // The value may be null, since the callback takes a nullable Boolean, and it
                    // is posted unchanged.
                    tSmartOnlineState.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    // errorReason is nullable, so a null reason is posted as is.
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    /**
     * 获取柜体信息
     */
    fun getCabinetDetail(sn: String, type: Int, snType: Int) {
        // Not turned off on success here; getTSmartOnlineStatus, called next, finishes the loading
        // cycle for both requests.
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getCabinetInfo(sn, type, snType, object : RequestCallback<CabinetInfo> {
                override fun onSuccess(param: CabinetInfo?) {
                    cabinetInfo.postValue(param)
                    // Runs only after the cabinet info arrives, so the online state is never
                    // requested when the detail request fails.
                    getTSmartOnlineStatus(sn)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    // Both failure paths post false to loadFail, and this method never posts true.
                    loadFail.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    /**
     * 获取仓门列表
     */
    fun getWareHouseList(sn: String, type: Int, snType: Int, num: Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getWareHouseInfo(sn, type, snType, num,
                object : RequestCallback<ArrayList<WareHouseInfo>> {
                    override fun onSuccess(param: ArrayList<WareHouseInfo>?) {
                        showLoading(false)
                        // The list is posted as received and may be null.
                        wareHouseList.postValue(param)
                    }

                    override fun onFailed(code: Int, errorReason: String?) {
                        showLoading(false)
                        toastShow.postValue(errorReason)
                    }

                    override fun onException(exception: Throwable) {
                        showLoading(false)
                        toastShow.postValue(exception.toString())
                    }
                })
    }

    /**
     * 启用
     */
    fun enable(sn: String, num: Int, type: Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .enableWareHouseDoor(sn, num, type, object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    // Posts the door number rather than a flag, so the observer knows which door
                    // was enabled; for example, enable(sn, 3, type) posts 3 on success.
                    enableResult.postValue(num)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    /**
     * 开门
     */
    fun openDoor(sn: String, num: Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .openWareHouseDoor(sn, num, object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    // As with enable, the door number is posted: openDoor(sn, 5) posts 5 to
                    // openDoorResult.
                    openDoorResult.postValue(num)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    /**
     * 刷新设备
     */
    fun updateDeviceData(sn: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .updateDeviceData(sn, object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    // showLoading(false) is not called on this path, unlike the failure paths
                    // below.
                    updateDeviceDataResult.postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    // Same failure handling as getCabinetDetail: loading off, false to loadFail,
                    // and the reason to toastShow.
                    loadFail.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    /**
     * 刷新异常记录
     */
    fun updateAbnormalRecord(sn: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .updateAbnormalRecord(sn, object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    // As in updateDeviceData, success posts true without changing loading.
                    updateAbnormalRecordResult.postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    /**
     * 获取产品说明书
     */
    fun getDocument(hardwareCode: String) {
        // Does not turn loading on, yet every callback turns it off, so finishing this request
        // ends whatever loading cycle is currently showing.
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getProductDocument(hardwareCode, object : RequestCallback<ProductDocument> {
                override fun onSuccess(param: ProductDocument?) {
                    // A null document posts nothing to productDocumentLiveData, but loading is
                    // still turned off below.
                    if (param != null) {
                        if (param.exceptionIndexList != null)
                            // The index list goes into the shared ExceptionIndexUtils instance
                            // before the document is posted, so by the time an observer receives
                            // the document, the index is already set.
                            ExceptionIndexUtils.instance
                                .init(param.exceptionIndexList)
                        productDocumentLiveData.postValue(param)
                    }
                    showLoading(false)
                }

                // Failures here raise no toast and post nothing, so a missing document only shows
                // as the loading state being cleared.
                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                }

                override fun onException(exception: Throwable) {
                    showLoading(false)
                }
            })
    }
}

/*
 * Loads a cabinet's details and compartment list from the cloud device service and sends the
 * cabinet commands to open a door, refresh device data and refresh the abnormal record. Every
 * request goes through CloudInterfaceFactory's DeviceService with a RequestCallback, and the
 * results reach observers only through the MutableLiveData fields via postValue, which is safe
 * from callback threads. Failures go to toastShow, and some also go to loadFail. The online-status
 * request is made only after getCabinetDetail succeeds, so cabinetInfo is always posted before
 * tSmartOnlineState for the same call.
 */
package com.velrivik.tsmart.device.ui.detail

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.device.utils.ExceptionIndexUtils
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.CabinetInfo
import com.velrivik.tsmart.sdk.entitys.ProductDocument
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo
import com.velrivik.tsmart.sdk.service.DeviceService

class CabinetDetailVM: BaseViewModel() {
    val cabinetInfo = MutableLiveData<CabinetInfo>() //货柜信息
    val wareHouseList = MutableLiveData<ArrayList<WareHouseInfo>>() //仓位信息列表
    /**
     * Holds the compartment number the caller asked to open, not data from the response, so an
     * observer can tell which row the success belongs to.
     */
    val openDoorResult = MutableLiveData<Int>() //开门请求成功，开门对应的仓位num
    val tSmartOnlineState = MutableLiveData<Boolean>() //T-Smart在线状态
    val updateDeviceDataResult = MutableLiveData<Boolean>() //更新设备数据对应结果
    val updateAbnormalRecordResult = MutableLiveData<Boolean>() //更新异常列表对应结果

    //获取T-Smart在线状态
    private fun getTSmartOnlineStatus(sn:String) {
        // This runs only from getCabinetDetail's success path. The loading indicator that call
        // raised stays up through this second request and is cleared here on every outcome.
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getTSmartOnlineStatus(sn, object : RequestCallback<Boolean> {
                override fun onSuccess(boolean: Boolean?) {
                    showLoading(false)
                    // This may post null if the service returns no value. Observers must allow for
                    // that.
                    tSmartOnlineState.postValue(boolean)
                }
                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }
                override fun onException(throwable: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(throwable.toString())
                }
            })
    }

    //获取设备详情信息
    fun getCabinetDetail(sn:String,type:Int,snType:Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getCabinetInfo(sn, type , snType, object : RequestCallback<CabinetInfo> {
                override fun onSuccess(cabinetInfo: CabinetInfo?) {
                    // Loading is not cleared here because the chained online-status request clears
                    // it. The detail is posted before that request starts.
                    this@CabinetDetailVM.cabinetInfo.postValue(cabinetInfo)
                    getTSmartOnlineStatus(sn)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    // Only the detail fetch and the two update requests report to loadFail, and
                    // they post false there. The list, door and document requests report only a
                    // toast or nothing.
                    loadFail.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(throwable: Throwable?) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(throwable.toString())
                }
            })
    }
    //获取仓位列表
    fun getWareHouseList(sn:String,type:Int,snType:Int,num:Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getWareHouseInfo(sn, type , snType , num , object : RequestCallback<ArrayList<WareHouseInfo>> {
                override fun onSuccess(wareHouseInfoList: ArrayList<WareHouseInfo>?) {
                    showLoading(false)
                    // The list is posted as received, which may be null or empty.
                    this@CabinetDetailVM.wareHouseList.postValue(wareHouseInfoList)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(throwable: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(throwable.toString())
                }
            })
    }
    //请求开门
    fun openDoor(sn: String,num:Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).openWareHouseDoor(sn,
            num, object : RequestCallback<Void> {
            override fun onSuccess(t: Void?) {
                showLoading(false)
                // The response type is Void, so success carries no body. The number echoed comes
                // from the method argument.
                openDoorResult.postValue(num)
            }

            override fun onFailed(code: Int, errorReason: String?) {
                showLoading(false)
                toastShow.postValue(errorReason)
            }

            override fun onException(throwable: Throwable?) {
                showLoading(false)
                toastShow.postValue(throwable.toString())
            }

        })
    }

    //请求更新货柜的设备数据
    fun updateDeviceData(sn: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).updateDeviceData(sn,
            object : RequestCallback<Void> {
                override fun onSuccess(t: Void?) {
                    // The response type is Void, so true only marks completion. This path does not
                    // call showLoading(false).
                    updateDeviceDataResult.postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(throwable: Throwable?) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(throwable.toString())
                }

            })
    }

    //请求更新货柜的异常列表
    fun updateAbnormalRecord(sn: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).updateAbnormalRecord(sn,
            object : RequestCallback<Void> {
                override fun onSuccess(t: Void?) {
                    // Like updateDeviceData, the success path posts true and leaves the loading
                    // state untouched.
                    updateAbnormalRecordResult.postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(throwable: Throwable?) {
                    showLoading(false)
                    loadFail.postValue(false)
                    toastShow.postValue(throwable.toString())
                }

            })
    }
    //根据 检测码 获取产品异常或仓位的说明文档信息
    val productDocumentLiveData = MutableLiveData<ProductDocument>()
    /**
     * No loading indicator is raised here, but each outcome calls showLoading(false). A failure or
     * exception posts nothing, so productDocumentLiveData keeps its previous value.
     */
    fun getDocument(hardwareCode:String){
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).getProductDocument(hardwareCode, object :
            RequestCallback<ProductDocument> {

            override fun onSuccess(productDocument: ProductDocument?) {
                if (productDocument != null) {
                    if (productDocument.exceptionIndexList != null)
                        // The index is initialised synchronously before postValue, so any observer
                        // of productDocumentLiveData runs after ExceptionIndexUtils already holds
                        // the new list.
                        ExceptionIndexUtils.instance.init(productDocument.exceptionIndexList)
                    productDocumentLiveData.postValue(productDocument)
                }
                showLoading(false)
            }

            override fun onFailed(code: Int, errorReason: String?) {
                showLoading(false)
            }

            override fun onException(throwable: Throwable?) {
                showLoading(false)
            }

        })
    }
    /**
     * This is declared after the methods that use it. It is still initialised when the callbacks
     * fire, because they can only run after construction completes.
     */
    val loadFail = MutableLiveData<Boolean>() //加载失败
}

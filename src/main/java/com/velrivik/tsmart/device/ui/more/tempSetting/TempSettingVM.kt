/*
 * Reads a fixed set of cabinet heating and fan temperature thresholds from the cloud device
 * service, and writes single thresholds back, keeping the latest known values in dataMap. getInfo
 * asks for every id in tagAttributesStrIds and publishes the ids that came back with a value
 * through reservedSettingIds. setting sends one value and posts settingFinish once the write
 * succeeds. Both calls turn loading on first, and the shared OperationCallBack turns it off and
 * posts failure text to toastShow.
 */
package com.velrivik.tsmart.device.ui.more.tempSetting

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.DeviceAttributeDataTypeEnum
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.service.DeviceService
import org.json.JSONObject

class TempSettingVM : BaseViewModel() {


    /**
     * Returns true at the first entry whose permission equals the given string, so duplicates
     * change nothing; an empty list gives false.
     */
    fun checkCabinetPermission(
        userPermissionList: ArrayList<UserPermission>, permission: String
    ): Boolean {
        for (userPermission in userPermissionList) {
            if ((userPermission.permission == permission)) {
                return true
            }
        }
        return false
    }

    /**
     * getInfo requests these ids in one call and reads the reply in this same order, so
     * reservedSettingIds keeps this order.
     */
    private val tagAttributesStrIds = arrayListOf<String>(
        "app_cabinetWarehouseOpenHeatTemp",//仓库开启加热温度
        "app_cabinetWarehouseStopHeatTemp",//仓库停止加热温度
        "app_cabinetBatteryOpenHeatTemp",//电池开始加热开启温度
        "app_cabinetBatteryStopHeatTemp",//电池开始加热停止温度
        "app_cabinetCheckerBoardOpenHeatTemp",//开始加热格子板温度
        "app_cabinetCheckerBoardStopHeatTemp",//停止加热格子板温度
        "app_cabinetCheckerBoardOpenACFanTemp1",//格子板开启交流风1
        "app_cabinetCheckerBoardCloseACFanTemp1",//格子板关闭交流风1
        "app_cabinetCheckerBoardOpenACFanTemp2",//格子板开启交流风2
        "app_cabinetCheckerBoardCloseACFanTemp2",//格子板关闭交流风2
        "app_cabinetCheckerBoardOpenACFanTemp3",//格子板开启交流风3
        "app_cabinetCheckerBoardCloseACFanTemp3",//格子板关闭交流风3
        "app_cabinetCheckerBoardOpenACFanTemp4",//格子板开启交流风4
        "app_cabinetCheckerBoardCloseACFanTemp4",//格子板关闭交流风4
        "app_cabinetCheckerBoardOpenDCFanTemp1",//格子板开启直流风1
        "app_cabinetCheckerBoardCloseDCFanTemp1",//格子板关闭直流风1
        "app_cabinetCheckerBoardOpenDCFanTemp2",//格子板开启直流风2
        "app_cabinetCheckerBoardCloseDCFanTemp2",//格子板关闭直流风2
        "app_cabinetCheckerBoardOpenDCFanTemp3",//格子板开启直流风3
        "app_cabinetCheckerBoardCloseDCFanTemp3",//格子板关闭直流风3
        "app_cabinetCheckerBoardOpenDCFanTemp4",//格子板开启直流风4
        "app_cabinetCheckerBoardCloseDCFanTemp4",//格子板关闭直流风4

    )

    /**
     * Attribute id -> value read from or written to the cabinet.
     */
    var dataMap = HashMap<String, Int>()


    /**
     * Ids from the last getInfo reply that carried a value; a threshold the cabinet does not
     * report is left out of the list.
     */
    val reservedSettingIds = MutableLiveData<List<String>>()
    val settingFinish = MutableLiveData<Boolean>()
    fun getInfo(sn: String, type: Int, snType: Int, permissionList: ArrayList<UserPermission>) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getCabinetInfoCustom(
                sn, type, snType, tagAttributesStrIds, object : OperationCallBack<String?>() {
                    override fun onSuccess(param: String?) {
                        // The base call hides the loading indicator before the reply is parsed.
                        super.onSuccess(param)
                        val ids = ArrayList<String>()
                        val map = JSONObject(param!!)

                        for (deviceGetAttributeStrId in tagAttributesStrIds) {
                            // isNull is true for a missing key and for an explicit JSON null, so
                            // both skip the id. Example: the reply
                            // {"app_cabinetWarehouseOpenHeatTemp":35,"app_cabinetBatteryOpenHeatTemp":null}
                            // gives ids [app_cabinetWarehouseOpenHeatTemp] and stores 35 under
                            // that key; dataMap is never cleared, so keys from earlier replies
                            // stay.
                            if (!map.isNull(deviceGetAttributeStrId)) {
                                val value: Int = map.getInt(deviceGetAttributeStrId)
                                ids.add(deviceGetAttributeStrId)
                                dataMap.put(deviceGetAttributeStrId, value)
                            }
                        }
                        reservedSettingIds.postValue(ids)
                    }
                })
    }

    fun setting(
        sn: String,
        strId: String,
        value: Int
    ) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCustomAttributeValue(
                sn,
                strId,
                DeviceAttributeDataTypeEnum.INTEGER_16_BIT.value,
                value,
                object : OperationCallBack<Void?>() {
                    // Overrides without calling super, so it hides loading itself; dataMap changes
                    // only here, so a failed write leaves the cached value as it was.
                    override fun onSuccess(param: Void?) {
                        showLoading(false)
                        dataMap.put(strId, value)
                        settingFinish.postValue(true)
                    }
                })
    }

    /**
     * Inner so it can reach showLoading and toastShow; every outcome turns loading off, and a null
     * throwable posts the text "null".
     */
    private abstract inner class OperationCallBack<T> : RequestCallback<T> {
        override fun onSuccess(param: T) {
            showLoading(false)
        }

        override fun onFailed(code: Int, errorReason: String?) {
            showLoading(false)
            toastShow.postValue(errorReason)
        }

        override fun onException(exception: Throwable?) {
            showLoading(false)
            toastShow.postValue(exception.toString())
        }
    }
}

/*
 * Requests a fixed set of cabinet attributes for a device and keeps the ones the cloud returns.
 * getInfo shows the loading state, then parses the JSON reply into dataMap, then posts the present
 * ids to reservedSettingIds. setting writes one attribute as a BYTE value and posts true on
 * success. The callbacks used by getInfo clear the loading state on success, on failure and on
 * exception, and report failures through toastShow.
 */
package com.velrivik.tsmart.device.ui.more.reservedSetting

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.DeviceAttributeDataTypeEnum
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.callback.UIRequestCallback
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.service.DeviceService
import org.json.JSONObject

class ReservedSettingVM : BaseViewModel() {
    /**
     * The order here sets the row order on screen. An id not listed here is never requested or
     * shown.
     */
    private val tagAttributesStrIds: ArrayList<String> = arrayListOf(
        "app_cabinetImmersionSensor",
        "app_cabinetSmokeSensor",
        "app_cabinetFireSensor",
        "app_cabinetWarehouseFireSensor",
        "app_cabinetWarehouseDoorlock",
        "app_cabinetReservedSet1",
        "app_cabinetReservedSet2",
        "app_cabinetReservedSet3",
        "app_cabinetReservedSet4",
        "app_cabinetReservedSet5"
    )
    /**
     * Holds only the ids whose reply value is present and not null, in the order of
     * tagAttributesStrIds.
     */
    val reservedSettingIds = MutableLiveData<List<String>>()
    /**
     * Entries are added or overwritten but never removed. A stale entry is not shown, because its
     * id is left out of reservedSettingIds.
     */
    var dataMap: HashMap<String, Int> = HashMap()

    fun getInfo(
        sn: String,
        type: Int,
        snType: Int,
        permissionList: ArrayList<UserPermission>
    ) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).getCabinetInfoCustom(sn,
            type,snType,tagAttributesStrIds,
            object : OperationCallBack<String?>() {
                override fun onSuccess(param: String?) {
                    // This super call clears the loading state, so it has to stay.
                    super.onSuccess(param)
                    val ids: ArrayList<String> = ArrayList<String>()
                    // Throws JSONException when param is not JSON object text.
                    val jsonObject = JSONObject(param)
                    for (tagAttributesStrId in tagAttributesStrIds) {
                        // isNull is true both for a missing key and for a JSON null. For example,
                        // the reply {"app_cabinetSmokeSensor":1,"app_cabinetFireSensor":null}
                        // yields ids=[app_cabinetSmokeSensor] and dataMap gets
                        // app_cabinetSmokeSensor=1.
                        if (!jsonObject.isNull(tagAttributesStrId)) {
                            // org.json accepts numbers and numeric strings here, so "1" becomes 1.
                            // Any other value throws.
                            val value = jsonObject.getInt(tagAttributesStrId)
                            ids.add(tagAttributesStrId)
                            dataMap[tagAttributesStrId] = value
                        }
                    }
                    // postValue hands the list to observers on the main thread, whatever thread
                    // the callback runs on.
                    reservedSettingIds.postValue(ids)
                }
            })
    }

    fun checkCabinetPermission(
        userPermissionList: ArrayList<UserPermission>,
        permission: String
    ): Boolean {
        // Returns true on the first match. An empty list gives false.
        for (permission1 in userPermissionList) {
            if (permission1.permission == permission) {
                return true
            }
        }
        return false
    }

    /**
     * Only ever set to true, and only after a successful write.
     */
    val settingResultLiveData = MutableLiveData<Boolean>()
    fun setting(sn: String, strId: String, value: Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).setCustomAttributeValue(sn,strId, DeviceAttributeDataTypeEnum.BYTE.value,
            value,
            object : UIRequestCallback<Void?>(null, loadingShow) {
                override fun onSuccess(param: Void?) {
                    super.onSuccess(param)
                    settingResultLiveData.postValue(true)
                }
            })
    }

    /**
     * All three outcomes clear the loading state. A subclass that overrides onSuccess must call
     * super to keep this behaviour.
     */
    private abstract inner class OperationCallBack<T> : RequestCallback<T> {
        override fun onSuccess(param: T) {
            showLoading(false)
        }

        override fun onFailed(code: Int, errorReason: String?) {
            showLoading(false)
            // errorReason may be null, and in that case it is posted as is.
            toastShow.postValue(errorReason)
        }

        override fun onException(exception: Throwable?) {
            showLoading(false)
            // For a null exception, Kotlin's nullable toString gives the text "null".
            toastShow.postValue(exception.toString())
        }
    }
}

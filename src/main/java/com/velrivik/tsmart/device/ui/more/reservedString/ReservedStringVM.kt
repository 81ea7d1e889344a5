/*
 * Loads the five string-switch attributes of a cabinet from DeviceService and writes them back one
 * at a time. getInfo fills dataMap from the JSON reply and only then posts the id list that the
 * screen uses to build its rows. setting stores a value in dataMap only after the service reports
 * success, then posts settingFinish so the screen redraws. OperationCallBack hides the loading
 * indicator on every outcome and posts failure text to toastShow. dataMap is shared by reference
 * with the adapter.
 */
package com.velrivik.tsmart.device.ui.more.reservedString

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.DeviceAttributeDataTypeEnum
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.service.DeviceService
import org.json.JSONObject

class ReservedStringVM : BaseViewModel() {
    /**
     * Keyed by attribute id. Ids missing from the reply get no entry.
     */
    var dataMap: HashMap<String, String> = HashMap<String, String>()
    /**
     * The order of these ids sets the row order. The same list is sent as the attributes to fetch.
     */
    val tagAttributesStrIds =
        arrayListOf<String>(
            "app_cabinetStringSwitch1",
            "app_cabinetStringSwitch2",
            "app_cabinetStringSwitch3",
            "app_cabinetStringSwitch4",
            "app_cabinetStringSwitch5",
        )
    val reservedSettingIds = MutableLiveData<List<String>>()
    val settingFinish = MutableLiveData<Boolean>()

    fun getInfo(sn: String, type: Int, snType: Int, permissionList: ArrayList<UserPermission>) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getCabinetInfoCustom(
                sn,
                type,
                snType,
                tagAttributesStrIds,
                object : OperationCallBack<String>() {
                    override fun onSuccess(param: String) {
                        // Hides the loading indicator.
                        super.onSuccess(param)
                        val jsonObject = JSONObject(param)
                        for (attr in tagAttributesStrIds) {
                            // isNull is true for both a missing key and a JSON null, so neither is
                            // stored.
                            if (!jsonObject.isNull(attr)) {
                                val value = jsonObject.getString(attr)
                                if (value != null) {
                                    dataMap.put(attr, value)
                                }
                            }
                        }
                        // Posted even when no key matched, so all five rows always appear, with
                        // missing values shown as "--".
                        reservedSettingIds.postValue(tagAttributesStrIds)
                    }
                })
    }

    /**
     * Returns true on the first matching permission. An empty list returns false.
     */
    fun checkCabinetPermission(
        userPermissionList: ArrayList<UserPermission>,
        permission: String
    ): Boolean {
        for (userPermission in userPermissionList) {
            if (userPermission.permission == permission) {
                return true
            }
        }
        return false
    }


    fun setting(sn: String, strId: String, value: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCustomAttributeValue(sn,
                strId,
                DeviceAttributeDataTypeEnum.STRING.value,
                value,
                object : OperationCallBack<Void?>() {
                    override fun onSuccess(param: Void?) {
                        showLoading(false)
                        // The map is updated only here, so a failed write leaves the old value on
                        // screen.
                        dataMap.put(strId, value)
                        settingFinish.postValue(true)
                    }

                })
    }

    /**
     * An inner class so it can reach the view model's showLoading and toastShow. A subclass that
     * overrides onSuccess must call super or hide the loading indicator itself.
     */
    private abstract inner class OperationCallBack<T> : RequestCallback<T> {
        override fun onSuccess(param: T) {
            showLoading(false)
        }

        override fun onFailed(code: Int, errorReason: String) {
            showLoading(false)
            toastShow.postValue(errorReason)
        }

        override fun onException(exception: Throwable) {
            showLoading(false)
            // Throwable.toString gives the class name followed by the message.
            toastShow.postValue(exception.toString())
        }
    }
}

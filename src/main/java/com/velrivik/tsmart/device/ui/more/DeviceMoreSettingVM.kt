/*
 * Drives a device's extra settings screen by sending one cloud request per setting and reporting
 * results through LiveData. Each setter shows the loading state, gets DeviceService from the
 * CloudInterfaceFactory singleton and passes a callback. On success the callback hides loading and
 * posts the value the caller sent, not one read back from the device. Failures and exceptions for
 * most requests go through the shared OperationCallBack, which hides loading and posts a message
 * to toastShow. The upgrade lookup uses its own callback because it receives a list.
 */
package com.velrivik.tsmart.device.ui.more

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.DeviceAttributeDataTypeEnum
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.DeviceUpgradeMission
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.service.DeviceService

import java.util.ArrayList

class DeviceMoreSettingVM : BaseViewModel() {
    /**
     * Set to true once the reboot request succeeds; nothing here posts false, so observers only
     * ever see true.
     */
    val rebootSuccess = MutableLiveData<Boolean>()
    /**
     * Each of these holds the value that was sent, posted only after the matching request
     * succeeds; a failed request leaves the previous value in place.
     */
    val setFullPowerThresholdSuccess = MutableLiveData<Int>()
    val setChargeCurrentSuccess = MutableLiveData<Int>()
    val setRebootTimeSuccess = MutableLiveData<Int>()
    val setVolumeSuccess = MutableLiveData<Int>()
    val setMaxPowerSuccess = MutableLiveData<Int>()
    val setNumberOfCurrentLimitingSuccess = MutableLiveData<Int>()
    /**
     * Holds the new code string after modifyCabinetCode succeeds, whatever the adminCode flag was.
     */
    val modifyCabinetCodeSuccess = MutableLiveData<String>()
    /**
     * Nullable: null means the lookup succeeded but returned no mission.
     */
    val upgradeMissionLiveData = MutableLiveData<DeviceUpgradeMission?>()

    /**
     * 判断是否有权限
     * @param permission 权限标识符
     */
    fun checkCabinetPermission(
        userPermissionList: java.util.ArrayList<UserPermission>,
        permission: String
    ): Boolean {
        // Linear scan that returns true at the first entry whose permission equals the given
        // string exactly, and false for an empty list. Example: permissions "a" and "b" with
        // permission "b" return true on the second entry.
        userPermissionList.forEach {
            if (it.permission == permission){
                return true
            }
        }
        return false
    }

    fun reboot(sn: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .rebootDevice(sn, object : OperationCallBack<Void>() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    rebootSuccess.postValue(true)
                }
            })
    }

    fun setFullPowerThreshold(sn: String, value: Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCabinetFullPowerThreshold(sn, value, object : OperationCallBack<Void>() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    // Posts the argument rather than a server reply, because the callback's
                    // parameter is Void.
                    setFullPowerThresholdSuccess.postValue(value)
                }
            })
    }

    fun setChargeCurrent(sn: String, value: Int) {
        Log.i("MoreSettingLog", "setChargeCurrent")
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setChargeCurrent(sn, value, object : OperationCallBack<Void>() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    setChargeCurrentSuccess.postValue(value)
                }
            })
    }

    fun setRebootTime(sn: String, value: Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setRebootTime(sn, value, object : OperationCallBack<Void>() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    setRebootTimeSuccess.postValue(value)
                }
            })
    }

    fun setMaxPower(sn: String, maxPower: Int){
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCabinetMaxPower(sn, maxPower, object : OperationCallBack<Void>() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    setMaxPowerSuccess.postValue(maxPower)
                }
            })
    }

    fun setNumberOfCurrentLimiting(sn: String, num: Int){
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setNumberOfCurrentLimiting(sn, num, object : OperationCallBack<Void>() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    setNumberOfCurrentLimitingSuccess.postValue(num)
                }
            })
    }

    fun setVolume(sn: String, volume: Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCabinetVolume(sn, volume, object : OperationCallBack<Void>() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    setVolumeSuccess.postValue(volume)
                }
            })
    }


    /**
     * adminCode is passed to the service unchanged; on success only the sent code is posted.
     */
    fun modifyCabinetCode(sn: String, code: String, adminCode: Boolean) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .modifyCabinetCode(sn, code, adminCode, object : OperationCallBack<Void>() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    modifyCabinetCodeSuccess.postValue(code)
                }
            })
    }

    /**
     * Looks up upgrade missions for a hardware code and publishes at most the first one.
     */
    fun getUpgradeMission(hardwareCode: String) {
        Log.i("UpgradeLog", "getUpgradeMission")
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getDeviceUpgradeMission(
                hardwareCode, object : RequestCallback<ArrayList<DeviceUpgradeMission>> {
                    override fun onSuccess(param: ArrayList<DeviceUpgradeMission>?) {
                        Log.i("UpgradeLog", "onSuccess")
                        showLoading(false)
                        // Defaults to null so that a null or empty list publishes null instead of
                        // leaving an older mission in place; with two missions, only index 0 is
                        // posted.
                        var deviceUpgradeMission: DeviceUpgradeMission? = null
                        if (param != null && param.size > 0) {
                            deviceUpgradeMission = param[0]
                        }
                        upgradeMissionLiveData.postValue(deviceUpgradeMission)
                    }

                    override fun onFailed(code: Int, errorReason: String?) {
                        Log.i("UpgradeLog", "onFailed $errorReason")
                        showLoading(false)
                        // errorReason may be null and is posted as it is.
                        toastShow.postValue(errorReason)
                    }

                    override fun onException(exception: Throwable?) {
                        Log.i("UpgradeLog", "onException $exception")
                        showLoading(false)
                        // Kotlin's nullable toString turns a null exception into the text "null"
                        // instead of throwing.
                        toastShow.postValue(exception.toString())
                    }
                })
    }

    /**
     * Writes a custom attribute of STRING type identified by strId; success only hides loading and
     * posts nothing, so callers cannot observe completion here.
     */
    fun settingStringAttribute(sn: String, strId: String, value: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCustomAttributeValue(
                sn,
                strId,
                DeviceAttributeDataTypeEnum.STRING.value,
                value,
                object : OperationCallBack<Void>() {
                    override fun onSuccess(param: Void?) {
                        showLoading(false)
                    }
                })
    }

    /**
     * inner so the callbacks can reach the ViewModel's showLoading and toastShow; abstract so it
     * is used only through anonymous subclasses, each of which overrides onSuccess.
     */
    private abstract inner class OperationCallBack<T> : RequestCallback<T> {

        /**
         * Default success only hides loading; every shown subclass overrides it.
         */
        override fun onSuccess(param: T?) {
            showLoading(false)
        }

        override fun onFailed(code: Int, errorReason: String?) {
            showLoading(false)
            // postValue may be called from any thread, so the thread the callback arrives on does
            // not matter.
            toastShow.postValue(errorReason)
        }

        override fun onException(exception: Throwable?) {
            showLoading(false)
            toastShow.postValue(exception.toString())
        }
    }
}

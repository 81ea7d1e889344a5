/*
 * Loads a cabinet's switch attributes from the cloud device service, keeps only those the user
 * holds a matching permission for, and writes single switch settings back. getInfo requests the
 * fixed id list, turns each present id into a permission name, stores its integer value in dataMap
 * and posts the kept ids to reservedSwitchIds. Each setter shows loading, calls the service and,
 * on success, hides loading and posts the value it sent to its own LiveData. Failures and
 * exceptions go through the shared OperationCallBack, which hides loading and posts a toast
 * message.
 */
package com.velrivik.tsmart.device.ui.more.moreSwitch

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.DeviceAttributeDataTypeEnum
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.callback.UIRequestCallback
import com.velrivik.tsmart.sdk.entitys.CabinetInfo
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.service.DeviceService
import org.json.JSONObject

class MoreSwitchVM : BaseViewModel() {
    var cabinetInfo: CabinetInfo? = null

    val setCustomRemoteResult = MutableLiveData<String>()
    val setBuzzerEnableResult = MutableLiveData<Boolean>()
    val setDebugEnableResult = MutableLiveData<Boolean>()
    val setReserveSwitchEnableResult = MutableLiveData<Boolean>()
    /**
     * Filled by getInfo with attribute id to integer value; entries are added or overwritten but
     * getInfo never clears them, so ids from an earlier load stay.
     */
    var dataMap: HashMap<String, Int> = HashMap()


    /**
     * Sent as the requested attributes, and its order sets the order of ids posted to
     * reservedSwitchIds.
     */
    private val tagAttributesStrIds = arrayListOf<String>(
        "app_cabinetBuzzerSwitch",
        "app_cabinetDebugFunction",
        "app_cabinetReservedSwitch1",
        "app_cabinetReservedSwitch2",
        "app_cabinetReservedSwitch3",
        "app_cabinetReservedSwitch4",
        "app_cabinetReservedSwitch5",
        "app_cabinetReservedSwitch6",
        "app_cabinetReservedSwitch7",
        "app_cabinetReservedSwitch8",
        "app_cabinetReservedSwitch9",
        "app_cabinetReservedSwitch10",
        "app_cabinetReservedSwitch11",
        "app_cabinetReservedSwitch12",
        "app_cabinetReservedSwitch13",
        "app_cabinetReservedSwitch14",
        "app_cabinetReservedSwitch15",
    )

    val reservedSwitchIds = MutableLiveData<List<String>>()

    fun getInfo(
        sn: String,
        type: Int,
        snType: Int,
        permissionList: ArrayList<UserPermission>
    ) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getCabinetInfoCustom(
                sn,
                type,
                snType,
                tagAttributesStrIds,
                object : UIRequestCallback<String>(null, loadingShow) {
                    override fun onSuccess(param: String) {
                        super.onSuccess(param)
                        val list = ArrayList<String>()
                        val json = JSONObject(param)
                        for (id in tagAttributesStrIds) {
                            if (!json.isNull(id)) {
                                // Maps an attribute id to the permission name it needs, e.g.
                                // "app_cabinetReservedSwitch2" gives "towerEmailView" and
                                // "app_cabinetReservedSwitch7" gives "reservedSwitch7"; an unknown
                                // id gives "", which matches only a permission equal to "".
                                val strId = when {
                                    id.contains("app_cabinetReservedSwitch") -> {
                                        // The text after the prefix must parse as an Int; every
                                        // prefixed id in tagAttributesStrIds ends in 1 to 15.
                                        when (val i = id.replace("app_cabinetReservedSwitch", "").toInt()) {
                                            1 -> "towerLight"
                                            2 -> "towerEmailView"
                                            3 -> "adSwitch"
                                            else -> "reservedSwitch$i"
                                        }
                                    }
                                    id == "app_cabinetBuzzerSwitch" -> "buzzerSwitch"
                                    id == "app_cabinetDebugFunction" -> "cabinetDebugSwitch"
                                    else -> ""
                                }
                                if (checkCabinetPermission(permissionList, strId)) {
                                    // The value is parsed with toInt, so a non-numeric value
                                    // throws NumberFormatException inside onSuccess before the
                                    // list is posted.
                                    json.getString(id)?.let {
                                        list.add(id)
                                        dataMap[id] = it.toInt()
                                    }
                                }
                            }
                        }
                        // postValue allows this callback to run off the main thread; observers
                        // receive the list of permitted ids that have a value.
                        reservedSwitchIds.postValue(list)
                    }
                })
    }

    fun setCustomRemote(sn: String, content: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCustomRemote(sn, content, object : OperationCallBack() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    // Posts the content that was sent, not a value read back from the device.
                    setCustomRemoteResult.postValue(content)
                }
            })
    }

    fun setBuzzerEnable(sn: String, isEnable: Boolean) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setBuzzerEnable(sn, isEnable, object : OperationCallBack() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    setBuzzerEnableResult.postValue(isEnable)
                }
            })
    }

    fun setDebugEnable(sn: String, isEnable: Boolean) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setDebugEnable(sn, isEnable, object : OperationCallBack() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    setDebugEnableResult.postValue(isEnable)
                }
            })
    }

    /**
     * strId is the attribute id, and the switch state is sent as an unsigned byte value of 1 or 0.
     */
    fun setReserveSwitchEnable(sn: String, strId: String, isEnable: Boolean) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCustomAttributeValue(
                sn,
                strId,
                DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.value,
                if (isEnable) 1 else 0,
                object : OperationCallBack() {
                    override fun onSuccess(param: Void?) {
                        showLoading(false)
                        setReserveSwitchEnableResult.postValue(isEnable)
                    }
                }
            )
    }

    /**
     * Inner so it can reach this view model's showLoading and toastShow; each use only adds
     * onSuccess.
     */
    private abstract inner class OperationCallBack : RequestCallback<Void> {
        override fun onFailed(code: Int, errorReason: String?) {
            showLoading(false)
            // errorReason may be null and is posted unchanged.
            toastShow.postValue(errorReason)
        }

        override fun onException(exception: Throwable?) {
            showLoading(false)
            toastShow.postValue(exception.toString())
        }
    }

    /**
     * 检查权限
     * @param userPermissionList 返回的权限集合
     * @param permission 方法对应的开关名称
     * @return true：有权限，false：无权限
     */
    fun checkCabinetPermission(
        userPermissionList: ArrayList<UserPermission>,
        permission: String
    ): Boolean {
        // Exact string match over the list, returning on the first hit; an empty list gives false.
        userPermissionList.forEach {
            if (it.permission == permission) return true
        }
        return false
    }
}

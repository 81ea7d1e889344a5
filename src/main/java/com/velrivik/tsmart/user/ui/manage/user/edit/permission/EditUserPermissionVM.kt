/*
 * Edits one user's permissions and whether the user is enabled. getDeviceOperationAndSelectedId
 * splits the parent permission list into switch and operation groups, keeps the user manage
 * permission apart, and turns the user's current permissions into selected ids plus a separate
 * checked flag. The results go out through LiveData. The stored user manage id links the two
 * steps: it is set there and read later by modifyPermission, so that call must run first. Both
 * network calls show loading, then post success or the error text to toastShow.
 */
package com.velrivik.tsmart.user.ui.manage.user.edit.permission

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.enums.UserAttributeEnum
import com.velrivik.tsmart.sdk.enums.UserPermissionEnums
import com.velrivik.tsmart.sdk.service.UserService

open class EditUserPermissionVM : BaseViewModel() {
    val allDeviceOperation = MutableLiveData<ArrayList<UserPermission>>()
    val allDeviceSwitch = MutableLiveData<ArrayList<UserPermission>>()
    val hasManManagerPermission = MutableLiveData<Boolean>()
    val selectedIds = MutableLiveData<ArrayList<String>>()

    val manManagerPermissionChecked = MutableLiveData<Boolean>()

    /**
     * Matched exactly against item.permission: parent permissions named here go to the switch
     * group, and all others except user manage go to the operation group.
     */
    private val switchPermissionList = arrayListOf(
        "viewPassword", "remoteControl", "buzzerSwitch", "cabinetDebugSwitch", "towerLight",
        "towerEmailView", "adSwitch", "reservedSwitch4", "reservedSwitch5", "reservedSwitch6",
        "reservedSwitch7", "reservedSwitch8", "reservedSwitch9", "reservedSwitch10", "reservedSwitch11",
        "reservedSwitch12", "reservedSwitch13", "reservedSwitch14", "reservedSwitch15"
    )
    /**
     * Holds the id of the last parent permission with the user manage value.
     */
    var manManagePermissionId: String = ""

    fun getDeviceOperationAndSelectedId(
        parentPermissions: List<UserPermission>,
        permissions: List<UserPermission>
    ) {
        val operationList = arrayListOf<UserPermission>()
        val switchList = arrayListOf<UserPermission>()
        var manManagerChecked = false
        var hasManManager = false
        for (item in parentPermissions) {
            //用户管理权限单独处理
            if (item.permission == UserPermissionEnums.USER_MANAGE.value) {
                manManagePermissionId = item.id
                hasManManager = true
            } else {
                if (switchPermissionList.contains(item.permission)) switchList.add(item)
                else operationList.add(item)
            }
        }
        // postValue lets this run off the main thread, and observers get only the latest value.
        hasManManagerPermission.postValue(hasManManager)
        allDeviceOperation.postValue(operationList)
        allDeviceSwitch.postValue(switchList)

        val selected = arrayListOf<String>()
        for (item in permissions) {
            // Matching is by id against the id captured in the loop above, so user manage never
            // appears in selectedIds.
            if (item.id == manManagePermissionId)
                manManagerChecked = true
            else selected.add(item.id)
        }
        selectedIds.postValue(selected)
        manManagerPermissionChecked.postValue(manManagerChecked)
    }

    var userEnable = MutableLiveData<Boolean>()
    /**
     * disableUser takes a disabled flag, so enable is inverted: enable=true sends false. On
     * success the requested value is posted, not a value read back.
     */
    fun setUserEnable(userId: String, enable: Boolean) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .disableUser(userId, !enable, object : RequestCallback<Void> {
                override fun onSuccess(result: Void?) {
                    showLoading(false)
                    userEnable.postValue(enable)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    var modifyUserResult = MutableLiveData<Boolean>()
    fun modifyPermission(
        userId: String, companyId: String?,
        manManageAble: Boolean,
        selectIds: ArrayList<String>
    ) {
        showLoading(true)

        //需要将用户管理的选项带上
        val list = arrayListOf<String>()
        list.addAll(selectIds)
        // Selected ids [a, b] with manManageAble true are sent as [a, b, manManagePermissionId].
        if (manManageAble) list.add(manManagePermissionId)

        // Only the PERMISSION attribute goes into the map.
        val map = hashMapOf<UserAttributeEnum, Any>(
            UserAttributeEnum.PERMISSION to list,
        )
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .modifyUserInfo(userId, companyId, map, object : RequestCallback<Void> {
                override fun onSuccess(result: Void?) {
                    showLoading(false)
                    // Only true is ever posted here; on failure modifyUserResult keeps its value
                    // and the message goes to toastShow.
                    modifyUserResult.postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }
}

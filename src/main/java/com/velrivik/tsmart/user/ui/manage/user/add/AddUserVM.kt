/*
 * Loads permissions from the cloud UserService, splits them into user-management, device-operation
 * and device-switch groups, validates the add-user form and sends the add request. Results reach
 * the screen only through LiveData: the three permission fields from one load, dataLegal after a
 * passed check, addAdminSuccess after a successful save, and toastShow for server errors.
 * manManagePermissionId is shared state: the load callback stores it and both add methods append
 * it when user management is ticked, so it only carries a loaded id after a load that found that
 * permission.
 */
package com.velrivik.tsmart.user.ui.manage.user.add

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.enums.UserPermissionEnums
import com.velrivik.tsmart.sdk.service.UserService
import com.velrivik.tsmart.user.R

class AddUserVM : BaseViewModel() {

    val allDeviceOperation = MutableLiveData<ArrayList<UserPermission>>()

    val allDeviceSwitch = MutableLiveData<ArrayList<UserPermission>>()

    val hasUserManagerPermission = MutableLiveData<Boolean>()

    val dataLegal = MutableLiveData<Boolean>()

    val addAdminSuccess = MutableLiveData<Boolean>()

    /**
     * Set by permissionRequestCallback when the loaded list contains the user-management
     * permission; appended to the permission ids by addNewAdmin and addNewMaintainer when
     * manManage is true.
     */
    var manManagePermissionId: String = ""

    // Permissions shown in the switch group instead of the operation group
    private val switchPermissionList = arrayListOf(
        "viewPassword",
        "remoteControl",
        "buzzerSwitch",
        "cabinetDebugSwitch",
        "towerLight",
        "towerEmailView",
        "adSwitch",
        "reservedSwitch4",
        "reservedSwitch5",
        "reservedSwitch6",
        "reservedSwitch7",
        "reservedSwitch8",
        "reservedSwitch9",
        "reservedSwitch10",
        "reservedSwitch11",
        "reservedSwitch12",
        "reservedSwitch13",
        "reservedSwitch14",
        "reservedSwitch15"
    )

    /**
     * Shows the loader and picks the query: in administrator mode every permission is fetched, in
     * maintainer mode only the current user's own. Both share permissionRequestCallback, which
     * hides the loader again.
     */
    fun loadAllDeviceOperation(
        isAdmin: Boolean
    ) {
        showLoading(true)
        if (isAdmin) {
            CloudInterfaceFactory.getInstance().getService(UserService::class.java)
                .queryAllUserPermission(permissionRequestCallback)
        } else {
            CloudInterfaceFactory.getInstance().getService(UserService::class.java)
                .queryCurrentUserPermission(permissionRequestCallback)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: blank name, blank
     * account, blank alternate number, an account that is neither a mobile number nor an email,
     * then an alternate number that is not a mobile number. For example, a valid email as account
     * with a non-mobile alternate number shows only the alternate-number toast. Only full success
     * posts dataLegal, which the screen observes to start the save.
     */
    fun checkIsDataLegal(
        admin: Boolean,
        name: String,
        account: String,
        alternateNumber: String,
    ) {
        if (name.isBlank()) {
            if (admin) {
                showToast(R.string.please_enter_admin_name)
            } else {
                showToast(R.string.please_enter_maintainer_name)
            }
            return
        }
        if (account.isBlank()) {
            if (admin) {
                showToast(R.string.please_enter_admin_phone_or_mail)
            } else {
                showToast(R.string.please_enter_maintainer_phone_or_mail)
            }
            return
        }
        if (alternateNumber.isBlank()) {
            showToast(R.string.please_enter_alternate_number)
            return
        }
        if (TextUtils.isEmpty(account) || !(UserVerifyUtil.isMobileNumber(account) || UserVerifyUtil.isEmail(
                account
            ))
        ) {
            showToast(R.string.account_illegal)
            return
        }
        if (!UserVerifyUtil.isMobileNumber(alternateNumber)) {
            showToast(R.string.alternate_number_illegal)
            return
        }
        dataLegal.postValue(true)
    }

    fun addNewUser(
        companyId: String?,
        name: String,
        account: String,
        alternateNumber: String,
        remark: String,
        manManage: Boolean,
        permissions: ArrayList<String>,
    ) {
        // A non-null company id adds an administrator under that company; null adds a maintainer.
        if (companyId != null) {
            addNewAdmin(companyId, name, account, alternateNumber, remark, manManage, permissions)
        } else {
            addNewMaintainer(name, account, alternateNumber, remark, manManage, permissions)
        }
    }

    fun addNewMaintainer(
        name: String,
        account: String,
        alternateNumber: String,
        remark: String,
        manManage: Boolean,
        permissions: ArrayList<String>,
    ) {
        showLoading(true)
        // Copies into a new list so the user-management id can be appended without changing the
        // caller's list.
        val list: ArrayList<String> = ArrayList()
        list.addAll(permissions)
        if (manManage) {
            list.add(manManagePermissionId)
        }
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .addNewMaintainer(account, name, alternateNumber, remark, list,
                object : RequestCallback<Void> {
                    // Success and both failure paths hide the loader; failures surface as a toast
                    // with the server reason or the exception text.
                    override fun onSuccess(param: Void?) {
                        showLoading(false)
                        addAdminSuccess.postValue(true)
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

    /**
     * Same flow as addNewMaintainer, but the request also carries the company id and goes to
     * addNewAdmin.
     */
    fun addNewAdmin(
        companyId: String,
        name: String,
        account: String,
        alternateNumber: String,
        remark: String,
        manManage: Boolean,
        permissions: ArrayList<String>,
    ) {
        showLoading(true)
        val list: ArrayList<String> = ArrayList()
        list.addAll(permissions)
        if (manManage) {
            list.add(manManagePermissionId)
        }
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .addNewAdmin(companyId, account, name, alternateNumber, remark, list,
                object : RequestCallback<Void> {
                    override fun onSuccess(param: Void?) {
                        showLoading(false)
                        addAdminSuccess.postValue(true)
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

    /**
     * Shared by both queries. Each permission goes to exactly one place: the user-management one
     * is kept aside as manManagePermissionId, names in switchPermissionList go to the switch
     * group, and every other one to the operation group. For example, a list holding the
     * user-management permission, "buzzerSwitch" and one other entry yields the stored id, a
     * one-item switch list and a one-item operation list.
     */
    private val permissionRequestCallback = object :
        RequestCallback<ArrayList<UserPermission>> {
        override fun onSuccess(param: ArrayList<UserPermission>?) {
            showLoading(false)
            val allOperation: ArrayList<UserPermission> = ArrayList()
            val allSwitch: ArrayList<UserPermission> = ArrayList()
            var hasUserManagerPermission = false
            // A null list still posts false and two empty groups, so the screen hides all three
            // sections.
            param?.let { list ->
                for (permission in list) {
                    if (permission.permission == UserPermissionEnums.USER_MANAGE.value) {
                        manManagePermissionId = permission.id
                        hasUserManagerPermission = true
                    } else if (!switchPermissionList.contains(permission.permission)) {
                        allOperation.add(permission)
                    } else {
                        allSwitch.add(permission)
                    }
                }
            }
            // Each value is posted separately, and the screen handles each one in its own
            // observer.
            this@AddUserVM.hasUserManagerPermission.postValue(hasUserManagerPermission)
            this@AddUserVM.allDeviceOperation.postValue(allOperation)
            this@AddUserVM.allDeviceSwitch.postValue(allSwitch)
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

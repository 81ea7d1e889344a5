/*
 * View model for the home page that runs the startup requests. autoLogin posts the service's Int
 * result to loginResult. queryUserPermission splits the current user's permissions into a
 * user-manage flag and a list of the remaining ones. Both requests set initFailed to true and post
 * a toast message on failure or exception. The loading indicator is turned on at the start of each
 * call. It is turned off in every callback except a successful autoLogin, where it stays on.
 */
package com.velrivik.tsmart.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseChoosePictureVM
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.enums.UserPermissionEnums
import com.velrivik.tsmart.sdk.service.AccountService
import com.velrivik.tsmart.sdk.service.UserService

/**
 * 文件描述：首页
 */
class HomePageVM : BaseChoosePictureVM() {
    /**
     * Carries the raw Int returned by autoLogin. The meaning of the value is left to the
     * observers.
     */
    var loginResult = MutableLiveData<Int?>()
    val hasUserManagerPermission = MutableLiveData<Boolean?>()
    val deviceOperationPermission = MutableLiveData<ArrayList<UserPermission>>()
    val backToLogin = MutableLiveData<Boolean?>()
    /**
     * Set to true by a failure or exception in either autoLogin or queryUserPermission.
     */
    val initFailed = MutableLiveData<Boolean?>()

    fun autoLogin() {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .autoLogin(object : RequestCallback<Int?> {
                // showLoading(false) is not called here, so the loading indicator stays on after a
                // successful login.
                override fun onSuccess(param: Int?) {
                    loginResult.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    initFailed.postValue(true)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    initFailed.postValue(true)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    fun queryUserPermission() {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .queryCurrentUserPermission(object : RequestCallback<ArrayList<UserPermission>?> {
                override fun onSuccess(param: ArrayList<UserPermission>?) {
                    showLoading(false)
                    // USER_MANAGE entries only set the flag and are kept out of the device list.
                    // For example, [USER_MANAGE, A, B] gives true and [A, B], and a null result
                    // gives false and an empty list.
                    var hasPermission = false
                    val deviceOperationPermission = ArrayList<UserPermission>()
                    if (param != null) {
                        for (permission: UserPermission in param) {
                            if (permission.permission == UserPermissionEnums.USER_MANAGE.value) {
                                hasPermission = true
                            } else {
                                deviceOperationPermission.add(permission)
                            }
                        }
                    }
                    // The local list shadows the field of the same name, so the field must be
                    // qualified with this@HomePageVM.
                    this@HomePageVM.deviceOperationPermission.postValue(deviceOperationPermission)
                    hasUserManagerPermission.postValue(hasPermission)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    initFailed.postValue(true)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    initFailed.postValue(true)
                    toastShow.postValue(exception.toString())
                }
            })
    }

}

/*
 * Loads one user's full record and edits that user's remark through the cloud UserService,
 * publishing the outcomes as LiveData. getUserInfo posts the record and a refresh result, then
 * passes the record's parent and own permissions to the inherited getDeviceOperationAndSelectedId.
 * editUserRemark sends a single-attribute change. Both requests turn loading on first and off in
 * each of the three callback branches, and send failures to toastShow.
 */
package com.velrivik.tsmart.user.ui.manage.user.info

import androidx.lifecycle.MutableLiveData
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserAllInfo
import com.velrivik.tsmart.sdk.enums.UserAttributeEnum
import com.velrivik.tsmart.sdk.service.UserService
import com.velrivik.tsmart.user.ui.manage.user.edit.permission.EditUserPermissionVM

class UserInformationVM : EditUserPermissionVM() {

    val userInfo = MutableLiveData<UserAllInfo>()

    val newRemark = MutableLiveData<String>()

    /**
     * Set to true after a fetch succeeds and to false after a failure or exception, so observers
     * can end a refresh either way.
     */
    val refreshFinish = MutableLiveData<Boolean>()

    fun getUserInfo(userId: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .getUserInfo(userId, object : RequestCallback<UserAllInfo?> {
                override fun onSuccess(param: UserAllInfo?) {
                    showLoading(false)

                    userInfo.postValue(param)
                    refreshFinish.postValue(true)
                    // A null record is still posted to userInfo and refreshFinish, but permission
                    // processing is skipped.
                    param?.let {
                        getDeviceOperationAndSelectedId(it.parentPermissions, it.permissions)
                    }
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)

                    toastShow.postValue(errorReason)
                    refreshFinish.postValue(false)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)

                    toastShow.postValue(exception.toString())
                    refreshFinish.postValue(false)
                }
            })
    }


    fun editUserRemark(userId: String, companyId: String?, remark: String) {
        showLoading(true)
        // Only the REMAKE key is set, so the remark is the only attribute sent for change.
        val map = HashMap<UserAttributeEnum, Any>()
        map[UserAttributeEnum.REMAKE] = remark
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .modifyUserInfo(userId, companyId, map, object : RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    // Posts the remark held locally, because a successful call carries no data
                    // back.
                    newRemark.postValue(remark)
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

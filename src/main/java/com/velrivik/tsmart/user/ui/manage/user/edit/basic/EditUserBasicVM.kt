/*
 * Backs the edit screen: it validates the typed name and phone and sends the update and delete
 * calls to the cloud UserService. Results reach the activity only through the three LiveData
 * fields, each posted with true on success, while failures go to the base class's toast output.
 */
package com.velrivik.tsmart.user.ui.manage.user.edit.basic

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.enums.UserAttributeEnum
import com.velrivik.tsmart.sdk.service.UserService
import com.velrivik.tsmart.user.R

class EditUserBasicVM : BaseViewModel() {

    /**
     * Each of these fields is only ever posted with true, so observers react to the event and
     * never to its value.
     */
    val deleteUserResult = MutableLiveData<Boolean>()

    val modifyUserResult = MutableLiveData<Boolean>()

    val dataLegal = MutableLiveData<Boolean>()

    fun deleteUser(userId: String) {
        // Each callback branch below turns loading off again, so the indicator ends whether the
        // call succeeds, fails or throws.
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .deleteUser(userId, object : RequestCallback<Void> {
                override fun onSuccess(parameter: Void?) {
                    showLoading(false)
                    deleteUserResult.postValue(true)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }

                // The failure code is not used; only errorReason is shown, and it may be null.
                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

            })
    }

    fun modifyUserInfo(userId: String, companyId: String?,name: String, phone: String) {
        showLoading(true)
        // NAME and PHONE are both always put in the map, so each save sends both values even when
        // only one has changed.
        val userEditMap: HashMap<UserAttributeEnum, Any> = HashMap()
        userEditMap[UserAttributeEnum.NAME] = name
        userEditMap[UserAttributeEnum.PHONE] = phone
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .modifyUserInfo(userId, companyId, userEditMap, object : RequestCallback<Void> {
                override fun onSuccess(parameter: Void?) {
                    showLoading(false)
                    modifyUserResult.postValue(true)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

            })
    }

    /**
     * The checks run in order and stop at the first failure with a single toast; for example, a
     * blank name with a bad phone shows only the name message. dataLegal is posted only when all
     * three checks pass.
     */
    fun checkIsDataLegal(name: String, alternateNumber: String) {
        if (name.isBlank()) {
            showToast(R.string.please_enter_admin_name)
            return
        }
        if (alternateNumber.isBlank()) {
            showToast(R.string.please_enter_alternate_number)
            return
        }
        if (!UserVerifyUtil.isMobileNumber(alternateNumber)) {
            showToast(R.string.alternate_number_illegal)
            return
        }
        dataLegal.postValue(true)
    }

}

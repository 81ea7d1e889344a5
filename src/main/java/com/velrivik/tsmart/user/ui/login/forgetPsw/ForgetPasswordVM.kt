/*
 * Holds the reset step of the forgotten-password flow. checkPassword checks a new password locally
 * and signals through passwordRight. forgotPassword sends the account, new password and
 * verification code to AccountService.modifyPassword tagged SmsCodeType.FORGET_PWD. Success posts
 * true to resetPasswordLiveData, and a failure or exception posts a message to toastShow instead.
 * The two methods are not chained here, so the caller must call forgotPassword after passwordRight
 * fires.
 */
package com.velrivik.tsmart.user.ui.login.forgetPsw

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.enums.SmsCodeType
import com.velrivik.tsmart.sdk.service.AccountService
import com.velrivik.tsmart.user.R

class ForgetPasswordVM : BaseViewModel() {

    /**
     * This class only ever posts true here; a rejected password is reported by a toast, never by
     * posting false.
     */
    private var passwordRight = MutableLiveData<Boolean>()
    /**
     * It gets true only after a successful reset; errors go to toastShow, so observers never see
     * false from this class.
     */
    private var resetPasswordLiveData = MutableLiveData<Boolean>()

    fun getPasswordRight(): MutableLiveData<Boolean> {
        return passwordRight
    }

    fun setPasswordRight(passwordRight: MutableLiveData<Boolean>) {
        this.passwordRight = passwordRight
    }

    fun getResetPasswordLiveData(): MutableLiveData<Boolean> {
        return resetPasswordLiveData
    }

    fun setResetPasswordLiveData(resetPasswordLiveData: MutableLiveData<Boolean>) {
        this.resetPasswordLiveData = resetPasswordLiveData
    }

    fun checkPassword(password: String) {
        // The empty case returns before the format check, so the user sees the empty-password
        // message instead of the format error.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.user_login_password_empty)
            return
        }
        val passwordRight = UserVerifyUtil.isPassword(password)
        if (passwordRight) {
            getPasswordRight().postValue(true)
        } else {
            // Nothing is posted in this branch, so an observer of passwordRight sees no change.
            showToast(R.string.user_psw_format_error)
        }
    }

    fun forgotPassword(account: String, newPassword: String, code: String) {
        showLoading(true)
        // The code from the user's SMS is passed with SmsCodeType.FORGET_PWD, the same type the
        // earlier screens used to request and check it.
        CloudInterfaceFactory.getInstance().getService(
            AccountService::class.java
        ).modifyPassword(
            account,
            newPassword,
            code,
            SmsCodeType.FORGET_PWD,
            object : RequestCallback<Void> {
                // The callback type is Void, so param carries no data and only the fact of success
                // is posted.
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    getResetPasswordLiveData().postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    // A null exception is posted as the text null.
                    toastShow.postValue(exception.toString())
                }
            })
    }
}

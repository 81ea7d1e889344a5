/*
 * Adds password-change logic to the SMS-code view model. It checks a new password's format to
 * enable the confirm button, and it sends the account, new password and verification code to the
 * cloud account service. Results reach the screen only through LiveData: resetPasswordLiveData
 * gets true on success, and a toast message is posted on failure or exception.
 */
package com.velrivik.tsmart.user.ui.mine.modifyPsw

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.enums.SmsCodeType
import com.velrivik.tsmart.sdk.service.AccountService
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.SmsCodeViewModel

class ModifyPswVM : SmsCodeViewModel() {

    /**
     * 确定按钮是否可点击
     */
    var canClickSureBtn: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 重置密码结果
     */
    var resetPasswordLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 检查确定按钮是否可点击
     */
    fun checkBtnClickable(password: String) {
        // Empty input shows its own toast and posts nothing. Only true is ever posted to
        // canClickSureBtn, and a badly formatted password gets a format-error toast instead.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.user_login_password_empty)
            return
        } else if (UserVerifyUtil.isPassword(password)) {
            canClickSureBtn.postValue(true)
        } else showToast(R.string.user_psw_format_error)
    }

    /**
     * 通过验证码修改密码
     */
    fun modifyPwdByCode(account: String, newPassword: String, code: String) {
        // Loading starts before the asynchronous request, and each of the three callbacks turns it
        // off again before posting its result.
        showLoading(true)
        //调用通过验证码修改密码
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .modifyPassword(
                account,
                newPassword,
                code,
                SmsCodeType.MODIFY_PWD,
                object : RequestCallback<Void> {
                    override fun onSuccess(param: Void?) {
                        showLoading(false)
                        resetPasswordLiveData.postValue(true)
                    }

                    override fun onFailed(code: Int, errorReason: String?) {
                        showLoading(false)
                        // The numeric code is ignored and errorReason is posted as is, even when
                        // it is null.
                        toastShow.postValue(errorReason)
                    }

                    override fun onException(exception: Throwable?) {
                        showLoading(false)
                        // A string template turns a null exception into the text "null", and a
                        // non-null one into its toString.
                        toastShow.postValue("${exception}")

                    }
                }
            )
    }

}

/*
 * Runs the logic behind the account-and-password login screen. checkCanLogin checks the typed
 * account and password and posts the outcome to canLogin. login sends the credentials through the
 * AccountService that CloudInterfaceFactory provides. On success the account goes to SPHelper and
 * the returned Int is posted to loginSuccess; on failure a message is posted to toastShow. Each
 * callback branch calls showLoading(false) to balance the showLoading(true) made before the
 * request.
 */
package com.velrivik.tsmart.user.ui.login.account

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.AccountService
import com.velrivik.tsmart.user.R

/**
 * 账号密码登录
 */
class LoginVM : BaseViewModel() {
    /**
     * It is a var because setLoginSuccess can replace it, and observers attached to the old
     * instance then get no further values.
     */
    private var loginSuccess = MutableLiveData<Int>()
    private val canLogin: MutableLiveData<Boolean> = MutableLiveData()

    fun getLoginSuccess(): MutableLiveData<Int> {
        return loginSuccess
    }

    fun setLoginSuccess(loginSuccess: MutableLiveData<Int>) {
        this.loginSuccess = loginSuccess
    }

    fun getCanLogin(): MutableLiveData<Boolean> {
        return canLogin
    }

    /**
     * 登陆
     * @param account String 手机号或邮箱
     * @param password String 密码
     */
    fun login(
        account: String,
        password: String
    ) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(
            AccountService::class.java
        ).loginByAccount(account, password, object : RequestCallback<Int> {
            override fun onSuccess(param: Int?) {
                // The account is stored only on success, so a failed attempt leaves the saved
                // account unchanged.
                SPHelper.setAccount(account)
                showLoading(false)
                // param may be null and is posted as is; because postValue delivers on the main
                // thread, a later post made before delivery replaces this one.
                getLoginSuccess().postValue(param)
            }

            override fun onFailed(code: Int, errorReason: String?) {
                showLoading(false)
                // The numeric code is dropped, and the nullable errorReason is posted as is.
                toastShow.postValue(errorReason)
            }

            override fun onException(exception: Throwable?) {
                showLoading(false)
                // Kotlin's toString on a null Throwable gives the text null instead of throwing.
                toastShow.postValue(exception.toString())
            }
        })
    }

    fun checkCanLogin(
        account: String,
        password: String
    ) {
        // The account is checked first, so when both fields are empty only the account message
        // appears, and neither early return posts to canLogin.
        if(TextUtils.isEmpty(account)) {
            showToast(R.string.user_login_account_empty)
            return
        }
        if(TextUtils.isEmpty(password)) {
            showToast(R.string.user_login_password_empty)
            return
        }
        // Both fields can be filled and canLogin still be false, for example when the account
        // matches neither the mobile-number check nor the email check.
        val accountRight = !TextUtils.isEmpty(account)
                && (UserVerifyUtil.isMobileNumber(account) || UserVerifyUtil.isEmail(account))
        val passwordRight = !TextUtils.isEmpty(password)

        getCanLogin().postValue(accountRight && passwordRight)
    }
}

/*
 * Holds register-screen state: it validates a password and, only when it passes
 * UserVerifyUtil.isPassword, posts true to canClickSureBtn; otherwise a toast explains the
 * failure.
 */
package com.velrivik.tsmart.user.ui.login.register

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.user.R

class RegisterVM : BaseViewModel() {
    var canClickSureBtn = MutableLiveData<Boolean>()
    var registerLiveData = MutableLiveData<JsonObject>()

    fun checkBtnClickable(password: String) {
        // An empty password gets its own message and returns early, so the format check only ever
        // sees non-empty input.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.user_login_password_empty)
            return
        }

        if (UserVerifyUtil.isPassword(password)) {
            canClickSureBtn.postValue(true)
        } else {
            showToast(R.string.user_psw_format_error)
        }
    }

    fun register(
        account: String,
        password: String,
        code: String
    ) {
        showLoading(true)
    }

    fun login(
        account: String,
        password: String
    ) {
        showLoading(true)
    }
}

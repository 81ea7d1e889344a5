/*
 * View model for the first code-login step, built on GetSmsCodeVM. quickLoginCheck validates the
 * account format, posting a toast and returning early on failure, and otherwise only turns on
 * loading. The two protocol methods also only turn on loading.
 */
package com.velrivik.tsmart.user.ui.login.verCode.frist

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.GetSmsCodeVM

class VercodeLoginVM : GetSmsCodeVM() {

    val quickLoginCheckLiveData = MutableLiveData<Int>()

    fun quickLoginCheck(userName: String) {
        // 检查手机号/邮箱格式。
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.user_login_account_empty)
            return
        }
        // An account such as "abc" is neither a mobile number nor an email, so it gets the
        // format-error toast and loading is not shown.
        if (TextUtils.isEmpty(userName)
            || !UserVerifyUtil.isMobileNumber(userName) && !UserVerifyUtil.isEmail(userName)
        ) {
            showToast(R.string.user_login_account_format_error)
            return
        }
        showLoading(true)

    }


    fun appUserProtocol() {

        showLoading(true)
    }

    fun appPrivacyProtocol() {

        showLoading(true)
    }
}

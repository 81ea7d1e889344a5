/*
 * Checks an account string before a verification code is requested, and publishes through
 * isBtnClickable whether the request button may be enabled; sending and checking codes come from
 * SmsCodeViewModel. Each check shows a toast for an empty account and returns without posting, so
 * observers see no change in that case.
 */
package com.velrivik.tsmart.user.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.user.R

open class GetSmsCodeVM: SmsCodeViewModel(){
    var isBtnClickable: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Accepts either a mobile number or an email. For example "abc" fails both tests, so a format
     * toast is shown and false is posted, while a valid mobile number posts true.
     */
    fun checkVerCodeBtnClickable(account : String){
        val result: Boolean
        if(TextUtils.isEmpty(account)){
            showToast(R.string.user_login_account_empty)
            return
        }
        if(TextUtils.isEmpty(account) ||
            !UserVerifyUtil.isMobileNumber(account) && !UserVerifyUtil.isEmail(account)){
            result = false
            showToast(R.string.user_login_account_format_error)
        }else{
            result = true
        }

        isBtnClickable.postValue(result)
    }

    /**
     * Unlike the check above, a bad number only shows a toast and returns, so false is never
     * posted and the button keeps its last value; the same holds for checkEmail.
     */
    fun checkPhone(account : String){
        var result: Boolean? = null
        if(TextUtils.isEmpty(account)){
            showToast(R.string.user_login_account_empty)
            return
        }
        if(TextUtils.isEmpty(account) || !UserVerifyUtil.isMobileNumber(account)){
            showToast(R.string.user_login_phone_format_error)
            return
        }else{
            result = true
        }
        isBtnClickable.postValue(result)
    }
    fun checkEmail(account : String){
        val result: Boolean
        if(TextUtils.isEmpty(account)){
            showToast(R.string.user_login_account_empty)
            return
        }
        if(TextUtils.isEmpty(account) || !UserVerifyUtil.isEmail(account)){
            showToast(R.string.user_login_email_format_error)
            return
        }else
            result = true
        isBtnClickable.postValue(result)
    }

}

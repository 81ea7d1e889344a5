/*
 * Requests a verification code for an account and checks a typed code through the account service,
 * turning the callback results into LiveData that screens observe. Each call first shows the
 * inherited loading indicator, and every callback branch hides it again, while errors go to the
 * inherited toastShow. Values are sent with postValue, so the callbacks may run off the main
 * thread and observers still receive them on it.
 */
package com.velrivik.tsmart.user.ui.login

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.enums.SmsCodeType
import com.velrivik.tsmart.sdk.service.AccountService

open class SmsCodeViewModel : BaseViewModel() {

    /**
     * Posted true whenever a code counts as sent. It is never posted false, so observers react
     * only to sends.
     */
    val hasSentSmsCode = MutableLiveData<Boolean>()

    var sendVerificationCodeLiveData: MutableLiveData<JsonObject> = MutableLiveData()
    var checkVerificationCodeLiveData: MutableLiveData<JsonObject> = MutableLiveData()
    /**
     * Holds the service's answer from checkCode, which is null if onSuccess receives null.
     */
    var isVerCodeCorrect: MutableLiveData<Boolean> = MutableLiveData()

    fun getSmsCode(account: String, type: SmsCodeType) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .getSmsCode(account, type, object : RequestCallback<String> {
                override fun onSuccess(data: String?) {
                    showLoading(false)
                    hasSentSmsCode.postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    // Failure code 1 is handled like success: loading ends and the code counts as
                    // sent, with no toast. Any other code shows the service's reason.
                    when (code) {
                        1 -> {
                            showLoading(false)
                            hasSentSmsCode.postValue(true)
                        }
                        else -> {
                            toastShow.postValue(errorReason)
                            showLoading(false)
                        }
                    }
                }

                override fun onException(throwable: Throwable?) {
                    showLoading(false)
                    // Kotlin's toString on a null throwable yields the text "null", so a toast is
                    // posted even then.
                    toastShow.postValue(throwable.toString())
                }

            })
    }


    fun checkVerificationCode(account: String, code: String, type: SmsCodeType) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .checkCode(
                account,
                code,
                type,
                object : RequestCallback<Boolean> {
                    override fun onSuccess(data: Boolean?) {
                        showLoading(false)
                        isVerCodeCorrect.postValue(data)
                    }

                    override fun onFailed(code: Int, errorReason: String?) {
                        showLoading(false)
                        toastShow.postValue(errorReason)
                    }

                    override fun onException(throwable: Throwable?) {
                        showLoading(false)
                        toastShow.postValue(throwable.toString())
                    }
                })
    }
}

/*
 * Runs SMS-code login through the AccountService from CloudInterfaceFactory. Each of the three
 * callback outcomes first turns loading off. Success posts the Int to loginResult, and failure or
 * exception posts a message to toastShow. postValue is used so the callbacks can deliver from any
 * thread.
 */
package com.velrivik.tsmart.user.ui.login.verCode.second

import androidx.lifecycle.MutableLiveData
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.AccountService
import com.velrivik.tsmart.user.ui.login.SmsCodeViewModel

class VerCodeLoginSecondVM : SmsCodeViewModel() {

    var loginResult = MutableLiveData<Int>()

    /**
     * Despite its name, password carries the SMS code typed on the second screen.
     */
    fun quickLogin(account:String, password:String){
        showLoading(true)
        CloudInterfaceFactory.getInstance()
            .getService(AccountService::class.java)
            .loginByCode(account, password, object : RequestCallback<Int> {
                override fun onSuccess(param: Int) {
                    showLoading(false)
                    loginResult.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    // errorReason may be null, and that null is posted as is.
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    // A string template turns a null exception into the text "null".
                    toastShow.postValue("$exception")
                }
            })

    }


}

/*
 * Sends the four company fields to CompanyService and reports the outcome through LiveData.
 * Success posts true to validateCompanyResult, while a failure or exception posts a message to
 * toastShow. Loading is switched on before the call and off in each of the three callbacks.
 */
package com.velrivik.tsmart.user.ui.manage.company.add.first

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.CompanyService

class AddCompanyFirstVM : BaseViewModel() {
    val validateCompanyResult = MutableLiveData<Boolean>()

    fun validateCompany(name: String, id: String, appKey: String, secretKey: String) {
        showLoading(true)
        CloudInterfaceFactory
            .getInstance()
            .getService(CompanyService::class.java)
            .validateCompanyMessage(name, id, appKey, secretKey, object :
                RequestCallback<Void> {
                override fun onSuccess(data: Void?) {
                    showLoading(false)
                    // postValue is used, so observers get the value on the main thread even if
                    // this callback runs on another thread.
                    validateCompanyResult.postValue(true)
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) {
                    showLoading(false)
                    toastShow.postValue(errorMsg)
                }

                override fun onException(throwable: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(throwable.toString())
                }

            })
    }
}

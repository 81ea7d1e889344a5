/*
 * View model that fetches two pieces of data through AccountService and exposes them as LiveData.
 * getCount_2 fetches a count item into count, and getList fetches one page of the warning list
 * into list. Each call turns the loading indicator on, then turns it off on every callback
 * outcome. Failures are reported through toastShow: onFailed posts the server reason, and
 * onException posts the exception text. postValue is used so the callbacks may run off the main
 * thread.
 */
package com.velrivik.tsmart.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.AnayCountItem
import com.velrivik.tsmart.cloud.enums.AnayListEntity
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.AccountService

class AnaylizeActivityVM : BaseViewModel() {
    var count = MutableLiveData<AnayCountItem>()
    var list = MutableLiveData<AnayListEntity>()

    fun getCount_2() {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .getCount(object : RequestCallback<AnayCountItem?> {
                override fun onSuccess(param: AnayCountItem?) {
                    showLoading(false)
                    // A null count is dropped, so observers keep the previous value.
                    if (param != null) {
                        count.postValue(param)
                    }
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    // For a null exception, toString() gives the text "null".
                    toastShow.postValue(exception.toString())
                }
            })
    }

    fun getList(page: Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .getWarningList(page, object : RequestCallback<AnayListEntity?> {
                override fun onSuccess(param: AnayListEntity?) {
                    showLoading(false)
                    // Unlike getCount_2, a null page is posted, so list observers must handle
                    // null.
                    list.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }
}

/*
 * Sends a scanned serial number to DeviceService.searchDevice, tagged as a scan-code search, and
 * relays the outcome through LiveData: the result goes to searchSuccess, a failure code to
 * searchFail and an exception's text to toastShow.
 */
package com.velrivik.tsmart.device.ui.search.scan

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.SearchDeviceResult
import com.velrivik.tsmart.sdk.enums.SearchType
import com.velrivik.tsmart.sdk.service.DeviceService

class ScanSearchDeviceVM : BaseViewModel() {

    val searchFail = MutableLiveData<Int>()
    val searchSuccess = MutableLiveData<SearchDeviceResult>()

    fun searchDevice(sn: String) {
        // Unlike the manual search in SearchDeviceVM, no loading indicator is toggled around this
        // request.
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .searchDevice(sn, SearchType.SCAN_CODE, object : RequestCallback<SearchDeviceResult> {
                override fun onSuccess(result: SearchDeviceResult?) {
                    searchSuccess.postValue(result)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    searchFail.postValue(code)
                }

                override fun onException(exception: Throwable?) {
                    toastShow.postValue(exception.toString())
                }
            })
    }
}

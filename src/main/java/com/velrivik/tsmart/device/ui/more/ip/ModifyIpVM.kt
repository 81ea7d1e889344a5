/*
 * Sends a cabinet's new IP or domain, port and reboot flag to the device service and reports the
 * outcome through LiveData. Both request methods build an OperationCallBack, whose failure and
 * exception handlers hide the loading indicator and post the error text to toastShow. Each method
 * adds only a success handler, which hides loading and posts true to modifySuccess.
 */
package com.velrivik.tsmart.device.ui.more.ip

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.DeviceService

class ModifyIpVM : BaseViewModel() {

    /**
     * Only ever receives true; failures never reach it and show up through toastShow instead.
     */
    val modifySuccess = MutableLiveData<Boolean>()

    fun modifyIp(sn: String, ip: String, port: Int, reboot: Boolean) {
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).modifyCabinetIpAndPort(
            sn, ip, port, reboot, object : OperationCallBack() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    modifySuccess.postValue(true)
                }
            }
        )
    }

    fun modifyDomain(sn: String, ip: String, port: Int, reboot: Boolean) {
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .modifyCabinetDomainAndPort(sn, ip, port, reboot, object : OperationCallBack() {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    modifySuccess.postValue(true)
                }
            })
    }

    private abstract inner class OperationCallBack : RequestCallback<Void> {

        override fun onFailed(code: Int, errorReason: String?) {
            showLoading(false)
            toastShow.postValue(errorReason)
        }

        override fun onException(exception: Throwable?) {
            showLoading(false)
            // Kotlin's toString on a null Throwable yields the text "null", so a toast is still
            // posted.
            toastShow.postValue(exception.toString())
        }
    }

}

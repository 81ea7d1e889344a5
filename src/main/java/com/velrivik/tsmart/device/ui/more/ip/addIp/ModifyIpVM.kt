/*
 * Saves an IP or domain entry, with its port and description, through the device service's
 * saveIpList. It passes modifyResult and loadingShow to UIRequestCallback. AddIpActivity closes
 * once modifyResult holds a non-null value.
 */
package com.velrivik.tsmart.device.ui.more.ip.addIp

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.service.DeviceService
import com.velrivik.tsmart.sdk.callback.UIRequestCallback

class ModifyIpVM : BaseViewModel() {
    val modifyResult = MutableLiveData<String>()

    fun saveIp(type: Int, address: String, port: Int, des: String) {
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .saveIpList(type, address, port, des, object : UIRequestCallback<String>(modifyResult, loadingShow) {

            })
    }
}

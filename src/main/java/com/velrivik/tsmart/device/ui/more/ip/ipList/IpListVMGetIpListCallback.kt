/*
 * Connects the getIpList response of type List<IpEntity>? and the loading flag to
 * UIRequestCallback, adding nothing of its own.
 */
package com.velrivik.tsmart.device.ui.more.ip.ipList

import androidx.lifecycle.MutableLiveData

import com.velrivik.tsmart.sdk.callback.UIRequestCallback
import com.velrivik.tsmart.sdk.entitys.IpEntity

class IpListVMGetIpListCallback(liveData: MutableLiveData<List<IpEntity>?>, loading: MutableLiveData<Boolean>):UIRequestCallback<List<IpEntity>?>(liveData, loading)

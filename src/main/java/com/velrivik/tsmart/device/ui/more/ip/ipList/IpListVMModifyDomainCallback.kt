/*
 * Routes the domain-modify result into the shared modifySuccess LiveData and loading flag through
 * UIRequestCallback.
 */
package com.velrivik.tsmart.device.ui.more.ip.ipList

import androidx.lifecycle.MutableLiveData

import com.velrivik.tsmart.sdk.callback.UIRequestCallback

class IpListVMModifyDomainCallback(it: MutableLiveData<Void?>, liveLoading: MutableLiveData<Boolean>) :
    UIRequestCallback<Void?>(it, liveLoading)

/*
 * Binds the String? delete response and the loading flag through UIRequestCallback, adding no
 * behaviour.
 */
package com.velrivik.tsmart.device.ui.more.ip.ipList

import androidx.lifecycle.MutableLiveData

import com.velrivik.tsmart.sdk.callback.UIRequestCallback

class IpListVMDeleteIpCallback(it: MutableLiveData<String?>, loading: MutableLiveData<Boolean>) : UIRequestCallback<String?>(it,loading)

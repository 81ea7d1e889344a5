/*
 * Wraps four DeviceService cloud calls for listing, deleting and applying cabinet addresses. Each
 * call gets the service from the CloudInterfaceFactory singleton and passes a UIRequestCallback
 * subclass. That callback is bound to one of the LiveData fields and to loadingShow. The two
 * modify calls share modifySuccess, so one observer in the activity handles both.
 */
package com.velrivik.tsmart.device.ui.more.ip.ipList

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.IpEntity
import com.velrivik.tsmart.sdk.service.DeviceService

class IpListVM : BaseViewModel() {

    /**
     * The activity reads null as a failed refresh and shows the no-data view for both null and an
     * empty list.
     */
    val ipListLiveData = MutableLiveData<List<IpEntity>?>()

    /**
     * Carries the delete response; the activity only checks whether it is non-null, then reloads
     * the list.
     */
    val deleteIpLiveData = MutableLiveData<String?>()

    /**
     * Typed Void?, so the value carries no data; each emission only signals that a modify call
     * succeeded.
     */
    val modifySuccess = MutableLiveData<Void?>()

    /**
     * description 获取IP列表
     **/
    fun getIpList() {
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).getIpList(
            IpListVMGetIpListCallback(
                ipListLiveData,
                loadingShow
            )
        )
    }

    /**
     * description 删除Ip
     * param  id 要删除的IP的id
     **/
    fun deleteIp(id: String) {
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).deleteIp(
            id,
            IpListVMDeleteIpCallback(
                deleteIpLiveData,
                loadingShow
            )
        )
    }

    /**
     * description 修改IP
     * param  sn 要修改的机柜的sn
     * param  ip 新的IP
     * param  port 新端口
     * param  reboot 是否立即重启
     **/
    fun modifyIp(sn: String, ip: String, port: Int, reboot: Boolean) {
        // Uses the same modifySuccess LiveData as modifyDomain, so the activity cannot tell from
        // it which call succeeded.
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .modifyCabinetIpAndPort(
                sn,
                ip,
                port,
                reboot,
                IpListVMModifyIpCallback(
                    modifySuccess,
                    loadingShow
                )
            )
    }

    /**
     * description 修改域名
     * param  sn 要修改的机柜的sn
     * param  ip 新的域名
     * param  port 新端口
     * param  reboot 是否立即重启
     **/
    fun modifyDomain(sn: String, ip: String, port: Int, reboot: Boolean) {
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).modifyCabinetDomainAndPort(
            sn,
            ip,
            port,
            reboot,
            IpListVMModifyDomainCallback(
                modifySuccess,
                loadingShow
            )
        )
    }

    private abstract inner class OperationCallBack : RequestCallback<Void?> {

        override fun onFailed(code: Int, errorReason: String?) {
            showLoading(false)
            toastShow.postValue(errorReason)
        }

        override fun onException(exception: Throwable) {
            showLoading(false)
            toastShow.postValue(exception.toString())
        }

    }
}

/*
 * Fetches abnormal records from the cloud DeviceService and publishes them through LiveData for
 * the activity. A refresh takes two steps. updateAbnormalRecord asks the server to update the
 * records and, on success, waits 2000 ms through the handler before posting updateSuccess. The
 * activity answers that signal by calling loadAbnormalRecord. Each failure or exception path hides
 * the loading indicator, posts the error text to toastShow and posts false to loadFinish.
 */
package com.velrivik.tsmart.device.ui.more.record.abnormal

import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.CabinetAbnormalRecord
import com.velrivik.tsmart.sdk.service.DeviceService

/**
 * 异常记录 VM
 */
class AbnormalRecordVM : BaseViewModel() {

    val abnormalRecordList : MutableLiveData<ArrayList<CabinetAbnormalRecord>> = MutableLiveData()

    val loadFinish : MutableLiveData<Boolean> = MutableLiveData()

    val updateSuccess : MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Every message, whatever its what value, just posts updateSuccess as true.
     */
    private val getRecordHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            updateSuccess.postValue(true)
        }
    }

    fun loadAbnormalRecord(sn : String, searchType : Int, snType : Int) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getCabinetAbnormalRecord(sn, searchType, snType,object : RequestCallback<ArrayList<CabinetAbnormalRecord>>{
                override fun onSuccess(param: ArrayList<CabinetAbnormalRecord>?) {
                    showLoading(false)
                    // param may be null and is posted as it is.
                    abnormalRecordList.postValue(param)
                    loadFinish.postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                    loadFinish.postValue(false)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    // A null exception becomes the text "null" through Kotlin's nullable toString.
                    toastShow.postValue(exception.toString())
                    loadFinish.postValue(false)
                }
            })
    }

    fun updateAbnormalRecord(sn : String){
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .updateAbnormalRecord(sn, object : RequestCallback<Void>{
                override fun onSuccess(param: Void?) {
                    // Loading stays visible during the 2000 ms delay. The reload that follows
                    // hides it again and posts loadFinish.
                    getRecordHandler.sendEmptyMessageDelayed(1, 2000)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    loadFinish.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    loadFinish.postValue(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }
}

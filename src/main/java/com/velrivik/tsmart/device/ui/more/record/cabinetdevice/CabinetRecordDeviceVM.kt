/*
 * Pages through a device's record list from the cloud service and hands the results to the screen
 * through LiveData. loadRecord saves the query (sn, time range, record type and encoded keyword),
 * resets to page 1 and posts the parsed list to newData. loadMore reuses those saved fields for
 * the next page and posts to moreData, so loadRecord has to run first. Both compare the response's
 * totalPage with currentPage to set noMoreData. Each request ends by posting refreshFinish or
 * loadingMore so the view can stop its indicator.
 */
package com.velrivik.tsmart.device.ui.more.record.cabinetdevice

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.RecoedListEntity
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.DeviceService

import java.net.URLEncoder

class CabinetRecordDeviceVM : BaseViewModel() {
    /**
     * Posted after every parsed page response. It is also true after a parse failure, so the view
     * stops asking for more.
     */
    val noMoreData = MutableLiveData<Boolean>()
    val loadingMore = MutableLiveData<Boolean>()
    val refreshFinish = MutableLiveData<Boolean>()
    val newData = MutableLiveData<ArrayList<RecoedListEntity.Data>>()
    val moreData = MutableLiveData<ArrayList<RecoedListEntity.Data>>()
    val overtime = MutableLiveData<Boolean>()
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var sn: String = ""
    /**
     * One-based page of the most recent request. loadMore advances it before sending and steps it
     * back if the call fails.
     */
    private var currentPage = 1
    private var recordType = 1
    /**
     * Holds the already encoded keyword, so loadMore sends it unchanged without encoding it again.
     */
    private var keyWord = ""

    fun loadRecord(sn: String, startTime: Long, endTime: Long, recordType: Int, keyWord: String) {
        Log.i("RecordLog", "loadRecord recordType $recordType")
        val keyWordStr = getGB2312(keyWord)
        this.currentPage = 1
        this.sn = sn
        this.startTime = startTime
        this.endTime = endTime
        this.recordType = recordType
        this.keyWord = keyWordStr
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).getRecordList(
            sn,
            startTime,
            endTime,
            currentPage,
            keyWordStr,
            recordType,
            object : RequestCallback<String> {
                override fun onSuccess(info: String?) {
                    try {
                        Log.i("RecordLog", "申请第一页成功")
                        val recordListEntity: RecoedListEntity = Gson().fromJson(
                            info,
                            object : TypeToken<RecoedListEntity?>() {}.type
                        )
                        // The last page is reached when totalPage is at most the page just
                        // requested. If totalPage is 0, page 1 already passes it, so no more
                        // data is reported.
                        if (recordListEntity.totalPage <= currentPage) {
                            noMoreData.postValue(true)
                        } else {
                            noMoreData.postValue(false)
                        }
                        showLoading(false)
                        newData.postValue(recordListEntity.list)
                    } catch (e: Exception) {
                        showLoading(false)
                        noMoreData.postValue(true)
                        newData.postValue(null)
                    }
                    // Posted on both the parsed and the unparseable path. False only comes from
                    // the two failure callbacks below.
                    refreshFinish.postValue(true)
                }

                override fun onFailed(code: Int, reason: String?) {
                    this@CabinetRecordDeviceVM.toastShow.postValue(reason)
                    refreshFinish.postValue(false)
                    showLoading(false)
                }

                override fun onException(e: Throwable?) {
                    showLoading(false)
                    refreshFinish.postValue(false)
                    this@CabinetRecordDeviceVM.toastShow.postValue("${e.toString()}")
                }

            })
    }

    /**
     * Encodes each character on its own in GB2312 with URL escaping and puts an ampersand before
     * it. So "ab" becomes "&a&b", a space becomes "&+", and an empty keyword gives an empty
     * string.
     */
    private fun getGB2312(keyWord: String): String {
        val stringBuilder = StringBuilder()
        for (i in 0 until keyWord.length) {
            stringBuilder.append("&" + URLEncoder.encode("" + keyWord[i], "GB2312"))
        }
        Log.i("EncoderLog", stringBuilder.toString())
        return stringBuilder.toString()
    }


    /**
     * Sends the sn, range, type and keyword saved by the last loadRecord, so calling it first
     * would request with the initial empty sn and zero times.
     */
    fun loadMore() {
        currentPage += 1
        loadingMore.postValue(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).getRecordList(
            sn,
            startTime,
            endTime,
            currentPage,
            keyWord,
            recordType,
            object : RequestCallback<String> {
                override fun onSuccess(info: String?) {
                    try {
                        Log.i("RecordLog", "申请更多成功")
                        val recordListEntity: RecoedListEntity = Gson().fromJson(
                            info,
                            object : TypeToken<RecoedListEntity?>() {}.type
                        )
                        // For example, with totalPage 3, loading page 2 posts false and loading
                        // page 3 posts true.
                        if (recordListEntity.totalPage <= currentPage) {
                            noMoreData.postValue(true)
                        } else {
                            noMoreData.postValue(false)
                        }
                        showLoading(false)
                        moreData.postValue(recordListEntity.list)
                    } catch (e: Exception) {
                        showLoading(false)
                        noMoreData.postValue(true)
                        moreData.postValue(null)
                    }
                    loadingMore.postValue(false)
                }

                override fun onFailed(code: Int, reason: String?) {
                    // Undoes the increment so the next loadMore asks for the same page again. On
                    // success the page stays advanced.
                    currentPage -= 1
                    showLoading(false)
                    refreshFinish.postValue(false)
                    this@CabinetRecordDeviceVM.toastShow.postValue(reason)
                    loadingMore.postValue(false)
                }

                override fun onException(e: Throwable?) {
                    showLoading(false)
                    refreshFinish.postValue(false)
                    this@CabinetRecordDeviceVM.toastShow.postValue("${e.toString()}")
                    currentPage -= 1
                    loadingMore.postValue(false)
                }

            })
    }
}

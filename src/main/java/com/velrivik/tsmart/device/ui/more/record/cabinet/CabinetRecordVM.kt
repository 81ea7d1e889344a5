/*
 * Pages through cabinet event records with a two-step cloud exchange. updateCabinetRecord asks the
 * server to prepare a page, and on success a Handler polls getRecordData until the returned page
 * number and event type match what was asked for. loadRecord stores the query and resets to page
 * 1, and loadMore reuses the stored query for the next page. currentPage, recordType and retryTime
 * are shared between the request and poll callbacks, and the current value of loadingMore decides
 * whether a matching page goes to newData or moreData.
 */
package com.velrivik.tsmart.device.ui.more.record.cabinet

import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.CabinetRecord
import com.velrivik.tsmart.sdk.enums.CabinetRecordType
import com.velrivik.tsmart.sdk.service.DeviceService
import java.net.URLEncoder
import org.json.JSONObject

class CabinetRecordVM : BaseViewModel() {

    //序列号
    private var sn: String = ""

    //搜索类型
    private var searchType = 0

    //序列号类型
    private var snType = 0

    //开始时间
    private var startTime: Long = 0

    //结束时间
    private var endTime: Long = 0

    //当前页数
    private var currentPage = 1

    //记录类型
    private var recordType: Int = 1

    //搜索关键词
    private var keyWord: String = ""

    //重试次数
    private var retryTime = 0

    //重试间隔
    private val retryDelay: Long = 1000

    /**
     * Posted true when a first-page result arrives or polling times out, and false on any request
     * or poll failure.
     */
    val refreshFinish = MutableLiveData<Boolean>()
    /**
     * Set true by loadMore before its request, and read by getRecordData to route a matched page
     * to moreData instead of newData. It is posted false once that page arrives, on timeout, on
     * failure, or on an empty result.
     */
    val loadingMore = MutableLiveData<Boolean>()
    /**
     * True when the server reports next other than 1, or when the poll returns an empty string.
     */
    val noMoreData = MutableLiveData<Boolean>()
    val newData = MutableLiveData<ArrayList<CabinetRecord>>()
    val moreData = MutableLiveData<ArrayList<CabinetRecord>>()
    /**
     * Posted true once more than 10 consecutive polls return a page that does not match.
     */
    val overtime = MutableLiveData<Boolean>()


    /**
     * 加载记录数据
     */
    fun loadRecord(
        sn: String,
        searchType: Int,
        snType: Int,
        startTime: Long,
        endTime: Long,
        recordType: Int,
        keyWord: String,
    ) {
        Log.i("RecordLog", "loadRecord recordType $recordType")
        // The keyword is stored already encoded, so loadMore sends the same encoded form without
        // encoding it again.
        val encodeKeyword = getGB2312(keyWord)
        // Every new search restarts at page 1, and the poll only accepts a result whose pageNo
        // equals this value.
        currentPage = 1
        this.sn = sn
        this.searchType = searchType
        this.snType = snType
        this.startTime = startTime
        this.endTime = endTime
        this.recordType = recordType
        this.keyWord = encodeKeyword
        showLoading(true)

        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).updateCabinetRecord(
            sn,
            startTime,
            endTime,
            currentPage,
            encodeKeyword,
            CabinetRecordType.typeOfValue(recordType),
            object : RequestCallback<Void> {
                // Success here only means the request was accepted. The retry count is reset, and
                // the first poll is scheduled retryDelay (1000 ms) later.
                override fun onSuccess(param: Void?) {
                    Log.i("RecordLog", "申请第一页成功")
                    retryTime = 0
                    // Dropping any queued poll before scheduling keeps at most one poll message
                    // pending.
                    retryHandler.removeMessages(1)
                    retryHandler.sendEmptyMessageDelayed(1, retryDelay)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    toastShow.postValue(errorReason)
                    showLoading(false)
                    refreshFinish.postValue(false)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    refreshFinish.postValue(false)
                    toastShow.postValue(exception.toString())
                }

            })
    }

    /**
     * Each character is URL-encoded on its own in GB2312 and prefixed with "&". For example, "ab"
     * becomes "&a&b" and a space becomes "&+", while an empty keyword yields "".
     */
    private fun getGB2312(unicodeString: String): String {
        val gb2312String = StringBuilder()
        for (c in unicodeString) {
            gb2312String.append("&" + URLEncoder.encode(c.toString(), "GB2312"))
        }
        Log.i("EncoderLog", gb2312String.toString())
        return gb2312String.toString()
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // The page is advanced before the request is sent, so the poll compares against the new
        // page number.
        currentPage++
        loadingMore.postValue(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).updateCabinetRecord(
            sn,
            startTime,
            endTime,
            currentPage,
            keyWord,
            CabinetRecordType.typeOfValue(recordType),
            object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    Log.i("RecordLog", "申请更多成功")
                    retryTime = 0
                    retryHandler.removeMessages(1)
                    retryHandler.sendEmptyMessageDelayed(1, retryDelay)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                    loadingMore.postValue(false)
                    // Rolls the page back so the next loadMore asks for the same page again.
                    currentPage--
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                    loadingMore.postValue(false)
                    currentPage--
                }

            })
    }

    /**
     * 获取记录数据
     */
    fun getRecordData() {
        Log.i("RecordLog", "getRecordData")
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).getCabinetSingleInfo(
            sn,
            searchType,
            snType,
            "app_cabinetEventRecords",
            object : RequestCallback<String> {
                override fun onSuccess(str: String?) {
                    Log.i("RecordDataLog", str.toString())
                    // An empty result is treated as the end of the data, so polling stops and
                    // every loading indicator is cleared.
                    if (str.isNullOrEmpty()) {
                        retryHandler.removeMessages(1)
                        noMoreData.postValue(true)
                        refreshFinish.postValue(false)
                        loadingMore.postValue(false)
                        showLoading(false)
                        return
                    }
                    // Backslashes are removed, then only the span from the first "{" to the last
                    // "}" is kept. For example, x{\"pageNo\":2}y becomes {"pageNo":2}.
                    val data = str.replace("\\", "")
                        .let { it.substring(it.indexOf("{"), it.lastIndexOf("}") + 1) }
                    val response = JSONObject(data)
                    //当前请求的页数
                    val pageNo = response.optInt("pageNo", -1)
                    //返回数据的记录类型
                    val event = response.optInt("event", 0)
                    //是否有更多数据
                    val next = response.optInt("next", 0)
                    if (next == 1) {
                        noMoreData.postValue(false)
                    } else {
                        noMoreData.postValue(true)
                    }
                    Log.i("RecordLog", "event $event pageNo $pageNo next $next")
                    val dataListStr = response.optString("attrList", "[]")
                    //判断页数匹配才发送成功
                    if (pageNo == currentPage && event == recordType) {
                        showLoading(false)
                        val dataList = Gson().fromJson<ArrayList<CabinetRecord>>(
                            dataListStr,
                            object : TypeToken<ArrayList<CabinetRecord>>() {}.type
                        )
                        // A pending loadMore routes the list to moreData, and anything else is
                        // treated as a refresh of the first page.
                        if (loadingMore.value != null && loadingMore.value == true) {
                            Log.i("RecordLog", "moreData dataList.size ${dataList.size}")
                            loadingMore.postValue(false)
                            moreData.postValue(dataList)
                        } else {
                            Log.i("RecordLog", "newData dataList.size ${dataList.size}")
                            refreshFinish.postValue(true)
                            newData.postValue(dataList)
                        }
                        // Cancels any queued poll once the matching page has been delivered.
                        retryHandler.removeMessages(1)
                    } else {
                        // retryTime counts consecutive mismatches since the last accepted request.
                        // When it reaches 11, polling stops and overtime is raised.
                        retryTime++
                        if (retryTime > 10) {
                            showLoading(false)
                            if (loadingMore.value != null && loadingMore.value == true) {
                                loadingMore.postValue(false)
                            } else {
                                // A first-page load that times out still ends the refresh, with
                                // refreshFinish set to true.
                                refreshFinish.postValue(true)
                            }
                            overtime.postValue(true)
                            return
                        }
                        // Re-arms a single poll retryDelay later.
                        retryHandler.removeMessages(1)
                        retryHandler.sendEmptyMessageDelayed(1, retryDelay)
                    }
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    toastShow.postValue(errorReason)
                    refreshFinish.postValue(false)
                    loadingMore.postValue(false)
                    showLoading(false)
                }

                override fun onException(exception: Throwable?) {
                    toastShow.postValue(exception.toString())
                    refreshFinish.postValue(false)
                    loadingMore.postValue(false)
                    showLoading(false)
                }
            })
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this view model. Message code 1
     * runs one getRecordData poll.
     */
    val retryHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> getRecordData()
            }
        }
    }

    /**
     * Removes only the queued poll. A poll already in flight can still reschedule itself from its
     * mismatch branch.
     */
    fun stopGetData() {
        retryHandler.removeMessages(1)
    }
}

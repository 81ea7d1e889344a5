/*
 * Fetches cabinet operation records from DeviceService page by page, ten rows at a time, and
 * publishes the results as LiveData. loadOperationRecord resets the shared page counter to one and
 * posts its rows to newData, while loadMore advances the counter and posts its rows to moreData.
 * Both methods mark the end of the data when a page comes back shorter than pageSize. Values are
 * set with postValue, so the callbacks may run on any thread.
 */
package com.velrivik.tsmart.device.ui.more.record.operation

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.CabinetOperationRecord
import com.velrivik.tsmart.sdk.service.DeviceService

class OperationRecordVM : BaseViewModel() {

    /**
     * True after a successful first-page load, false after a failure or exception.
     */
    val refreshFinish = MutableLiveData<Boolean>()
    /**
     * True from the start of a loadMore request until its callback arrives.
     */
    val loadingMore = MutableLiveData<Boolean>()
    val noMoreData = MutableLiveData<Boolean>()
    val newData = MutableLiveData<ArrayList<CabinetOperationRecord>>()
    val moreData = MutableLiveData<ArrayList<CabinetOperationRecord>>()
    /**
     * One-based number of the most recently requested page.
     */
    private var currentPage = 1
    private val pageSize = 10

    fun loadOperationRecord(sn: String) {
        showLoading(true)
        currentPage = 1
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .queryCabinetOperationRecord(sn, currentPage, pageSize, object :
                RequestCallback<ArrayList<CabinetOperationRecord>> {
                override fun onSuccess(param: ArrayList<CabinetOperationRecord>?) {
                    showLoading(false)
                    refreshFinish.postValue(true)
                    // Posted even when null, and the activity then hides the list.
                    newData.postValue(param)
                    // A null result leaves noMoreData unchanged, so the previous load-more state
                    // remains.
                    if (param != null) {
                        // A short page means there is nothing more to load
                        if (param.size < pageSize) {
                            // For example, a first page of 7 rows posts true and a page of 10 rows
                            // posts false.
                            noMoreData.postValue(true)
                        } else {
                            noMoreData.postValue(false)
                        }
                    }
                }

                // The error code and reason are ignored; the current list stays as it is and only
                // a failed refresh is reported.
                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    refreshFinish.postValue(false)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    refreshFinish.postValue(false)
                }
            })
    }

    fun loadMore(sn: String) {
        // The counter is advanced before the request is sent, so the page after the first one
        // requested is page 2.
        currentPage++
        val requestedPage = currentPage
        loadingMore.postValue(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .queryCabinetOperationRecord(sn, currentPage, pageSize, object :
                RequestCallback<ArrayList<CabinetOperationRecord>> {
                override fun onSuccess(param: ArrayList<CabinetOperationRecord>?) {
                    loadingMore.postValue(false)
                    moreData.postValue(param)
                    // A full page or a null result leaves noMoreData as it was, so load-more stays
                    // enabled.
                    if (param != null && param.size < pageSize) {
                        noMoreData.postValue(true)
                    }
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    // A failure ends the loading state and steps the page back; no rows are
                    // appended.
                    loadingMore.postValue(false)
                    // For example, if page 3 fails while the counter is still 3, the counter drops
                    // to 2 and the next load-more asks for page 3 again; if a refresh has reset
                    // the counter in between, it is left alone.
                    if (currentPage == requestedPage) currentPage--
                }

                override fun onException(exception: Throwable?) {
                    loadingMore.postValue(false)
                    if (currentPage == requestedPage) currentPage--
                }
            })
    }
}

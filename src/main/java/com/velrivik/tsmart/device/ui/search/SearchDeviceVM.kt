/*
 * Drives a device search screen: it pages through the user's search history from DeviceService and
 * looks up a device by a typed serial number. Results reach the screen only through the LiveData
 * fields, set with postValue, so the callbacks may run on any thread. loadSearchHistory resets
 * paging to page one, and loadMore then advances from there. Both share pageSize and currentPage,
 * and a short page raises noMoreData.
 */
package com.velrivik.tsmart.device.ui.search

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.SearchDeviceResult
import com.velrivik.tsmart.sdk.entitys.SearchRecord
import com.velrivik.tsmart.sdk.enums.SearchType
import com.velrivik.tsmart.sdk.service.DeviceService

class SearchDeviceVM : BaseViewModel() {

    val refreshFinish = MutableLiveData<Boolean>()
    val loadingMore = MutableLiveData<Boolean>()
    val noMoreData = MutableLiveData<Boolean>()
    val newData = MutableLiveData<MutableList<SearchRecord>?>()
    val moreData = MutableLiveData<MutableList<SearchRecord>?>()
    val searchFail = MutableLiveData<Int>()
    val searchSuccess = MutableLiveData<SearchDeviceResult>()

    /**
     * Page length sent with every history request, and also the threshold for spotting the last
     * page.
     */
    private val pageSize = 10
    /**
     * One-based number of the last history page requested. loadSearchHistory resets it and a
     * failed loadMore rolls it back.
     */
    private var currentPage = 1

    fun loadSearchHistory() {
        showLoading(true)
        currentPage = 1
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .queryDeviceSearchHistory(
                currentPage,
                pageSize,
                object : RequestCallback<ArrayList<SearchRecord>?> {
                    override fun onSuccess(param: ArrayList<SearchRecord>?) {
                        showLoading(false)
                        refreshFinish.postValue(true)
                        newData.postValue(param)
                        if (param != null) {
                            // A page shorter than pageSize is the last one: 7 records gives true,
                            // while exactly 10 gives false so another loadMore is allowed. A null
                            // result leaves noMoreData unchanged.
                            noMoreData.postValue(param.size < pageSize)
                        }
                    }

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

    fun loadMore() {
        // The increment happens before the request; a failed request rolls it back.
        val page = ++currentPage
        loadingMore.postValue(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .queryDeviceSearchHistory(currentPage, pageSize,
                object : RequestCallback<ArrayList<SearchRecord>?> {
                    override fun onSuccess(param: ArrayList<SearchRecord>?) {
                        loadingMore.postValue(false)
                        moreData.postValue(param)
                        // Here the flag is only ever set to true; a full page of 10 leaves it as
                        // it was.
                        if (param != null && (param.size < pageSize)) {
                            noMoreData.postValue(true)
                        }
                    }

                    override fun onFailed(code: Int, errorReason: String?) {
                        // Rolls back only if currentPage still equals this request's page: page 2
                        // failing while currentPage is 2 returns it to 1, so the next loadMore
                        // asks for page 2 again.
                        if (currentPage == page) currentPage--
                        loadingMore.postValue(false)
                    }

                    override fun onException(exception: Throwable?) {
                        if (currentPage == page) currentPage--
                        loadingMore.postValue(false)
                    }
                })
    }

    fun searchDevice(sn: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .searchDevice(sn, SearchType.MANUAL_INPUT, object : RequestCallback<SearchDeviceResult> {
                override fun onSuccess(result: SearchDeviceResult?) {
                    showLoading(false)
                    searchSuccess.postValue(result)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    searchFail.postValue(code)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }
}

/*
 * Loads the feedback list in pages of pageSize from the cloud UserService and keeps track of the
 * current page. loadFeedbackList resets to page 1 and posts to newData, while loadMore moves to
 * the next page and posts to moreData. A page shorter than pageSize marks the end through
 * noMoreData. refreshFinish reports whether a refresh succeeded, and loadingMore is true while a
 * load-more request is in flight.
 */
package com.velrivik.tsmart.user.ui.mine.feedbackList

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.Feedback
import com.velrivik.tsmart.sdk.service.UserService

class FeedbackListVM : BaseViewModel() {
    /**
     * Page numbers are 1-based; page 1 is the newest full reload.
     */
    private var currentPage = 1
    private val pageSize = 10

    val refreshFinish = MutableLiveData<Boolean>()
    val loadingMore = MutableLiveData<Boolean>()
    val noMoreData = MutableLiveData<Boolean>()
    val newData = MutableLiveData<ArrayList<Feedback>>()
    val moreData = MutableLiveData<ArrayList<Feedback>?>()

    fun loadFeedbackList() {
        showLoading(true)
        currentPage = 1
        CloudInterfaceFactory
            .getInstance()
            .getService(UserService::class.java)
            .queryFeedbackList(currentPage, pageSize, object : RequestCallback<ArrayList<Feedback>>{
                override fun onSuccess(result: ArrayList<Feedback>?) {
                    showLoading(false)
                    refreshFinish.postValue(true)
                    // A null result is also posted, and the activity treats it like an empty list.
                    newData.postValue(result)
                    result?.let {
                        // For example, 7 results are fewer than 10, so load-more is turned off.
                        // Exactly 10 leaves it on, so the next page may come back empty.
                        if(it.size < pageSize) noMoreData.postValue(true)
                        else noMoreData.postValue(false)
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
        // Incremented before the request, for example from 2 to 3, so the request asks for the
        // next page.
        currentPage += 1
        loadingMore.postValue(true)
        CloudInterfaceFactory
            .getInstance()
            .getService(UserService::class.java)
            .queryFeedbackList(currentPage, pageSize, object : RequestCallback<ArrayList<Feedback>>{
                override fun onSuccess(result: ArrayList<Feedback>?) {
                    loadingMore.postValue(false)
                    moreData.postValue(result)
                    result?.let {
                        // This path only sets the flag to true.
                        if(it.size < pageSize) noMoreData.postValue(true)
                    }
                }
                override fun onFailed(code: Int, errorReason: String?) {
                    // Rolls back the increment, so the next load-more asks for the same page
                    // again.
                    currentPage -= 1
                    loadingMore.postValue(false)
                }
                override fun onException(exception: Throwable?) {
                    currentPage -= 1
                    loadingMore.postValue(false)
                }
            })
    }

}

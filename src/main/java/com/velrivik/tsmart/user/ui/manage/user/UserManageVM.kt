/*
 * Loads the maintainer user list from the cloud UserService ten items per page and exposes the
 * results and loading state as LiveData for a screen to observe. loadUserList starts again from
 * page one, replaces userDataList and posts the page to newData. loadMoreUser asks for the next
 * page, appends it to userDataList and posts it to moreData. Both share currentPage, and both set
 * noMoreData when a page comes back shorter than pageSize. Errors go out through toastShow.
 */
package com.velrivik.tsmart.user.ui.manage.user

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo
import com.velrivik.tsmart.sdk.service.UserService

class UserManageVM : BaseViewModel() {

    /**
     * Number of the last page requested, starting at 1; loadUserList sets it back to 1.
     */
    private var currentPage = 1
    private val pageSize = 10
    val refreshFinish = MutableLiveData<Boolean>()
    val loadingMore = MutableLiveData<Boolean>()
    val noMoreData = MutableLiveData<Boolean>()
    val newData = MutableLiveData<ArrayList<UserBasicInfo>>()
    val moreData = MutableLiveData<ArrayList<UserBasicInfo>>()
    /**
     * All pages loaded so far, in order; loadUserList's success clears it and loadMoreUser's
     * success appends to it.
     */
    val userDataList = ArrayList<UserBasicInfo>()

    /**
     * 获取用户列表
     */
    fun loadUserList() {
        showLoading(true)
        currentPage = 1
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .queryMaintainersList(
                currentPage,
                pageSize,
                object : RequestCallback<ArrayList<UserBasicInfo>> {
                    // On failure userDataList keeps its old contents and refreshFinish reports
                    // false.
                    override fun onFailed(code: Int, errorReason: String?) {
                        showLoading(false)
                        toastShow.postValue(errorReason)
                        refreshFinish.postValue(false)
                    }

                    // A null result still clears the list and posts null to newData, but leaves
                    // noMoreData unchanged.
                    override fun onSuccess(t: ArrayList<UserBasicInfo>?) {
                        showLoading(false)
                        refreshFinish.postValue(true)
                        userDataList.clear()
                        t?.let {
                            userDataList.addAll(it)
                        }
                        newData.postValue(t)
                        t?.let {
                            // With pageSize 10, a page of 7 posts true; a full page of 10 posts
                            // false, so the next load more may return an empty page.
                            if (it.size < pageSize) {
                                noMoreData.postValue(true)
                            } else {
                                noMoreData.postValue(false)
                            }
                        }
                    }

                    override fun onException(exception: Throwable?) {
                        showLoading(false)
                        toastShow.postValue(exception.toString())
                        refreshFinish.postValue(false)
                    }
                })
    }

    /**
     * 加载更多数据
     */
    fun loadMoreUser() {
        // The page advances before the request is sent and is reverted in onFailed or
        // onException.
        currentPage++
        loadingMore.postValue(true)
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .queryMaintainersList(
                currentPage,
                pageSize,
                object : RequestCallback<ArrayList<UserBasicInfo>> {
                    override fun onFailed(code: Int, errorReason: String?) {
                        currentPage--
                        toastShow.postValue(errorReason)
                        loadingMore.postValue(false)
                    }

                    override fun onSuccess(t: ArrayList<UserBasicInfo>?) {
                        loadingMore.postValue(false)
                        t?.let {
                            userDataList.addAll(it)
                        }
                        moreData.postValue(t)
                        t?.let {
                            // This only ever posts true; the flag goes back to false only when a
                            // refresh returns a full page.
                            if (it.size < pageSize) {
                                noMoreData.postValue(true)
                            }
                        }
                    }

                    override fun onException(exception: Throwable?) {
                        currentPage--
                        toastShow.postValue(exception.toString())
                        loadingMore.postValue(false)
                    }
                })
    }
}

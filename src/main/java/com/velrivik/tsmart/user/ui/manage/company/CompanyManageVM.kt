/*
 * Fetches the user's company list from CompanyService in pages of ten and publishes the outcome
 * through LiveData for the fragment. loadCompanyList restarts at page one and posts to newData and
 * refreshFinish. loadMoreCompany advances the shared currentPage and posts to moreData and
 * loadingMore, and both may post noMoreData. Callbacks use postValue, so they may come back on any
 * thread.
 */
package com.velrivik.tsmart.user.ui.manage.company

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.CompanyBasicInfo
import com.velrivik.tsmart.sdk.service.CompanyService

class CompanyManageVM : BaseViewModel() {

    /**
     * Last requested page number, starting at 1. loadCompanyList resets it to 1 and
     * loadMoreCompany advances it.
     */
    private var currentPage = 1
    private val pageSize: Int = 10

    /** 是否刷新处理完成 */
    val refreshFinish = MutableLiveData<Boolean>()

    /** 是否正在加载更多 */
    val loadingMore = MutableLiveData<Boolean>()

    /** 是否已经没有更多数据 */
    val noMoreData = MutableLiveData<Boolean>()
    val newData = MutableLiveData<List<CompanyBasicInfo>>()
    val moreData = MutableLiveData<List<CompanyBasicInfo>>()

    /**
     * 查询用户的所以企业
     */
    fun loadCompanyList() {
        showLoading(true)
        // Because of this reset, the next loadMoreCompany asks for page 2.
        currentPage = 1
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .queryCompanyList(
                currentPage, pageSize, object : RequestCallback<ArrayList<CompanyBasicInfo>> {
                    override fun onSuccess(data: ArrayList<CompanyBasicInfo>?) {
                        showLoading(false)
                        refreshFinish.postValue(true)
                        newData.postValue(data)
                        if(null != data){
                            // A short page ends paging. With pageSize 10, 7 items post true, and
                            // exactly 10 post false so load-more stays on even if the next page is
                            // empty. A null list still goes to newData but leaves noMoreData as it
                            // was.
                            if(data.size < pageSize){
                                noMoreData.postValue(true)
                            }else{
                                noMoreData.postValue(false)
                            }
                        }
                    }

                    override fun onFailed(code: Int, reason: String?) {
                        showLoading(false)
                        // newData is not posted on failure, so the list keeps its previous rows.
                        refreshFinish.postValue(false)
                    }

                    override fun onException(throwable: Throwable?) {
                        showLoading(false)
                        refreshFinish.postValue(false)
                    }

                })
    }

    /**
     * 加载更多
     */
    fun loadMoreCompany() {
        // The page number is advanced before the request, and a failed request moves it back.
        currentPage++
        val requestedPage = currentPage
        loadingMore.postValue(true)
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .queryCompanyList(
                currentPage, pageSize, object : RequestCallback<ArrayList<CompanyBasicInfo>> {
                    override fun onSuccess(data: ArrayList<CompanyBasicInfo>?) {
                        loadingMore.postValue(false)
                        moreData.postValue(data)
                        if(null != data){
                            // This path only ever posts true. Load-more is turned back on only by
                            // a successful refresh.
                            if(data.size < pageSize){
                                noMoreData.postValue(true)
                            }
                        }
                    }

                    // Failures end the loading state and step the page back. moreData and
                    // noMoreData keep their previous values.
                    override fun onFailed(code: Int, reason: String?) {
                        // The guard skips the step back if currentPage has moved since this
                        // request. For example, if a refresh reset it to 1 while page 3 was in
                        // flight, it stays 1 instead of dropping to 0.
                        if (currentPage == requestedPage) currentPage--
                        loadingMore.postValue(false)
                    }

                    override fun onException(throwable: Throwable?) {
                        if (currentPage == requestedPage) currentPage--
                        loadingMore.postValue(false)
                    }

                })
    }
}

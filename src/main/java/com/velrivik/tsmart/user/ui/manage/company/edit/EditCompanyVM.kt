/*
 * Drives the company edit screen: it loads the company's full information, its paged administrator
 * list and its product list. It also sends single-field changes such as name, address, remark,
 * logo, bound products and the enabled state. Every request goes to CompanyService or UserService
 * from CloudInterfaceFactory and answers through LiveData, with error text routed to toastShow.
 * currentPage is shared: loadAdminList restarts it at 1 and loadMoreAdminList moves it forward one
 * page, so the first load-more requests page 2. The edit calls share CommonRequestCallback, which
 * hides the loading indicator and hands success to a per-call action.
 */
package com.velrivik.tsmart.user.ui.manage.company.edit

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseChoosePictureVM
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.CompanyAllInfo
import com.velrivik.tsmart.sdk.entitys.Product
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo
import com.velrivik.tsmart.sdk.enums.CompanyAttributeEnum
import com.velrivik.tsmart.sdk.service.CompanyService
import com.velrivik.tsmart.sdk.service.UserService
import java.io.File

class EditCompanyVM : BaseChoosePictureVM() {

    /**
     * Posted by both loadCompanyInformation and loadAdminList, true on success and false on
     * failure, so one refresh posts it twice.
     */
    val refreshFinish = MutableLiveData<Boolean>()

    val companyAllInformationLiveData = MutableLiveData<CompanyAllInfo>()

    val productListLiveData = MutableLiveData<ArrayList<Product>>()

    val setDisableResult = MutableLiveData<Boolean>()

    val modifyNameResult = MutableLiveData<String>()

    val modifyAddressResult = MutableLiveData<String>()

    val modifyRemarkResult = MutableLiveData<String>()

    val modifyLogoResult = MutableLiveData<String>()

    val bindingProductResult = MutableLiveData<ArrayList<String>>()

    //当前页数
    private var currentPage = 1

    //每页最大数量
    private val pageSize = 10

    /**
     * True while a load-more request is in flight, and false once that request succeeds or fails.
     */
    val loadingMore = MutableLiveData<Boolean>()

    /**
     * Set only by loadAdminList; loadMoreAdminList leaves it unchanged, whatever size the next
     * page has.
     */
    val noMoreData = MutableLiveData<Boolean>()

    //最新数据
    val newData = MutableLiveData<ArrayList<UserBasicInfo>>()

    //更多数据
    val moreData = MutableLiveData<ArrayList<UserBasicInfo>>()

    //刷新数据
    fun refresh(id: String) {
        // Both requests run at the same time, and each hides the loading indicator when it
        // finishes, so the indicator goes away with whichever answers first.
        showLoading(true)
        loadCompanyInformation(id)
        loadAdminList(id)
    }

    //查询管理员
    fun loadAdminList(companyId: String) {
        // Resetting here makes every reload start from the first page, and later load-more calls
        // count on from it.
        currentPage = 1
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .queryAdministratorsList(companyId, currentPage, pageSize,
                object : RequestCallback<ArrayList<UserBasicInfo>> {
                    override fun onSuccess(param: ArrayList<UserBasicInfo>?) {
                        showLoading(false)
                        refreshFinish.postValue(true)
                        if (param != null) {
                            // With pageSize 10, 7 results post true. Exactly 10 post false even if
                            // nothing follows, since the count alone cannot tell.
                            if (param.size < pageSize) {
                                //数据不满一页，说明数据已经到底
                                noMoreData.postValue(true)
                            } else {
                                noMoreData.postValue(false)
                            }
                        } else {
                            // A null list is treated as the end of the data and is still posted to
                            // newData below.
                            noMoreData.postValue(true)
                        }
                        newData.postValue(param)
                    }

                    override fun onFailed(code: Int, errorReason: String?) {
                        showLoading(false)
                        refreshFinish.postValue(false)
                        toastShow.postValue(errorReason)
                    }

                    override fun onException(exception: Throwable?) {
                        showLoading(false)
                        refreshFinish.postValue(false)
                        toastShow.postValue(exception.toString())
                    }
                })
    }

    //加载更多管理员
    fun loadMoreAdminList(id: String) {
        // The counter advances before the request and steps back if the request does not succeed.
        currentPage++
        loadingMore.postValue(true)
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .queryAdministratorsList(id, currentPage, pageSize,
                object : RequestCallback<ArrayList<UserBasicInfo>> {
                    override fun onSuccess(param: ArrayList<UserBasicInfo>?) {
                        loadingMore.postValue(false)
                        // Posts the page as received; this path neither checks its size nor posts
                        // noMoreData.
                        moreData.postValue(param)
                    }

                    override fun onFailed(code: Int, errorReason: String?) {
                        currentPage--
                        loadingMore.postValue(false)
                        toastShow.postValue(errorReason)
                    }

                    override fun onException(exception: Throwable?) {
                        currentPage--
                        loadingMore.postValue(false)
                        toastShow.postValue(exception.toString())
                    }
                })
    }

    /**
     * Shows no loading itself, but hides it on every outcome, relying on the caller to have
     * shown it.
     */
    fun loadCompanyInformation(id: String) {
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .getCompanyAllInformation(id, object : RequestCallback<CompanyAllInfo> {
                override fun onSuccess(param: CompanyAllInfo?) {
                    showLoading(false)
                    refreshFinish.postValue(true)
                    companyAllInformationLiveData.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    refreshFinish.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    refreshFinish.postValue(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    fun loadProductList(tsmartCompanyId: String, companyId: String) {
        // Unlike the product query on the add-company screen, this one passes companyId as well as
        // tsmartCompanyId.
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java).queryProductList(
            tsmartCompanyId,
            companyId,
            object : RequestCallback<ArrayList<Product>> {
                override fun onSuccess(param: ArrayList<Product>?) {
                    showLoading(false)
                    productListLiveData.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    //设置企业禁用/启用状态
    fun enableCompany(companyId: String, enable: Boolean) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .setCompanyEnable(
                companyId,
                enable,
                CommonRequestCallback(object : RequestSuccessCallback {
                    override fun onSuccess() {
                        // Posts the requested flag, not a value read back from the server, so
                        // observers get true after enabling and false after disabling.
                        setDisableResult.postValue(enable)
                    }
                })
            )
    }

    //修改企业名称
    fun modifyCompanyName(companyId: String, name: String) {
        showLoading(true)
        // Each modify call builds a map with a single attribute, so the request carries only that
        // field.
        val map = hashMapOf<CompanyAttributeEnum, Any>()
        map[CompanyAttributeEnum.COMPANY_NAME] = name
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .modifyCompanyInformation(
                companyId,
                map,
                CommonRequestCallback(object : RequestSuccessCallback {
                    override fun onSuccess() {
                        modifyNameResult.postValue(name)
                    }
                })
            )
    }

    //修改企业地址
    fun modifyCompanyAddress(companyId: String, address: String) {
        showLoading(true)
        val map = hashMapOf<CompanyAttributeEnum, Any>()
        map[CompanyAttributeEnum.COMPANY_ADDRESS] = address
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .modifyCompanyInformation(
                companyId,
                map,
                CommonRequestCallback(object : RequestSuccessCallback {
                    override fun onSuccess() {
                        modifyAddressResult.postValue(address)
                    }
                })
            )
    }

    //修改企业备注
    fun modifyCompanyRemake(companyId: String, remark: String) {
        showLoading(true)
        val map = hashMapOf<CompanyAttributeEnum, Any>()
        map[CompanyAttributeEnum.REMAKE] = remark
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .modifyCompanyInformation(
                companyId,
                map,
                CommonRequestCallback(object : RequestSuccessCallback {
                    override fun onSuccess() {
                        modifyRemarkResult.postValue(remark)
                    }
                })
            )
    }

    //修改企业logo
    fun modifyCompanyLogo(companyId: String, filePath: String) {
        showLoading(true)
        // The chosen picture is sent as a File object under LOGO, as in company creation.
        val file = File(filePath)
        val map = hashMapOf<CompanyAttributeEnum, Any>()
        map[CompanyAttributeEnum.LOGO] = file
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .modifyCompanyInformation(
                companyId,
                map,
                CommonRequestCallback(object : RequestSuccessCallback {
                    override fun onSuccess() {
                        // The callback carries no data, so observers receive the local path that
                        // was submitted.
                        modifyLogoResult.postValue(filePath)
                    }
                })
            )
    }

    //绑定产品
    fun bindingProduct(companyId: String, productIdList: ArrayList<String>) {
        showLoading(true)
        val map = hashMapOf<CompanyAttributeEnum, Any>()
        // The whole list is sent in one request; posting it back on success gives observers
        // exactly the ids that were submitted.
        map[CompanyAttributeEnum.PRODUCT_IDS] = productIdList
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .modifyCompanyInformation(
                companyId,
                map,
                CommonRequestCallback(object : RequestSuccessCallback {
                    override fun onSuccess() {
                        bindingProductResult.postValue(productIdList)
                    }
                })
            )
    }

    /**
     * Inner so it can reach showLoading and toastShow of this view model. It hides the loading
     * indicator on every outcome and reports failures the same way as the other callbacks here. It
     * runs the per-call action only on success.
     */
    inner class CommonRequestCallback(private val successCallBack: RequestSuccessCallback) :
        RequestCallback<Void> {
        override fun onSuccess(param: Void?) {
            showLoading(false)
            successCallBack.onSuccess()
        }

        override fun onFailed(code: Int, errorReason: String?) {
            showLoading(false)
            toastShow.postValue(errorReason)
        }

        override fun onException(exception: Throwable?) {
            showLoading(false)
            toastShow.postValue(exception.toString())
        }
    }

    /**
     * Lets each edit call supply just its success step, since the success of these requests
     * carries no payload.
     */
    interface RequestSuccessCallback {
        fun onSuccess()
    }
}

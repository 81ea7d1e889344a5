/*
 * Backs the second step of adding a company: it fetches the products that can be bound and submits
 * the new company in a single request. Both operations use the CompanyService obtained from
 * CloudInterfaceFactory. Each shows the shared loading indicator before its call and hides it on
 * every outcome. Results reach the screen only through LiveData: the product list through
 * productListLiveData, a successful creation through createCompanyResult, and any error text
 * through toastShow.
 */
package com.velrivik.tsmart.user.ui.manage.company.add.second

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseChoosePictureVM
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.Product
import com.velrivik.tsmart.sdk.enums.CompanyAttributeEnum
import com.velrivik.tsmart.sdk.service.CompanyService
import java.io.File

class AddCompanySecondVM : BaseChoosePictureVM() {

    /**
     * Receives only true, and only on success; failures go to toastShow instead, so observers
     * never see false from this class.
     */
    val createCompanyResult = MutableLiveData<Boolean>()

    val productListLiveData = MutableLiveData<ArrayList<Product>>()

    fun loadProductList(tsmartCompanyId: String) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java).queryProductList(
            tsmartCompanyId,
            null,
            object : RequestCallback<ArrayList<Product>> {
                override fun onSuccess(param: ArrayList<Product>?) {
                    showLoading(false)
                    // The list is posted as received, so a null from the service reaches observers
                    // as null.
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

    fun createCompany(
        companyId: String,
        companyName: String,
        appKey: String,
        secretKey: String,
        logoPath: String?,
        address: String,
        remark: String,
        productIds: ArrayList<String>
    ) {
        showLoading(true)
        // Only attributes the user filled in are sent, and TextUtils.isEmpty treats null and ""
        // alike. For example, an empty address, the remark "abc", no logo and an empty product
        // list produce a map holding just REMAKE.
        val map = hashMapOf<CompanyAttributeEnum, Any>()
        if (!TextUtils.isEmpty(address)) {
            map[CompanyAttributeEnum.COMPANY_ADDRESS] = address
        }
        if (!TextUtils.isEmpty(remark)) {
            map[CompanyAttributeEnum.REMAKE] = remark
        }
        if (!TextUtils.isEmpty(logoPath)) {
            // The logo goes into the map as a File built from the chosen path, not as the path
            // string.
            val logo = File(logoPath)
            map[CompanyAttributeEnum.LOGO] = logo
        }
        if (productIds.size > 0) {
            map[CompanyAttributeEnum.PRODUCT_IDS] = productIds
        }
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java).createCompany(
            companyId,
            companyName,
            appKey,
            secretKey,
            map,
            object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    showLoading(false)
                    createCompanyResult.postValue(true)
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

}

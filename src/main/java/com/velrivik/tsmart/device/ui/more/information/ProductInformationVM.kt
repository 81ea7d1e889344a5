/*
 * Holds the two cloud lookups behind the product information screen and exposes their results as
 * LiveData for the adapters to observe. Each request goes through the DeviceService from
 * CloudInterfaceFactory, and every callback clears the loading state from BaseViewModel. The
 * warehouse lookup also sets the loading state first and routes its errors to toastShow. Results
 * are posted with postValue, so the callbacks may arrive on any thread.
 */
package com.velrivik.tsmart.device.ui.more.information

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.CheckerBoardCabinetInfo
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo
import com.velrivik.tsmart.sdk.service.DeviceService

import org.json.JSONObject

class ProductInformationVM :BaseViewModel() {

    val wareHouseList: MutableLiveData<ArrayList<WareHouseInfo>> = MutableLiveData()

    val cabinetCheckerBoardInfo: MutableLiveData<List<CheckerBoardCabinetInfo>> = MutableLiveData()

    /**
     * 获取宝柜主板信息
     */
    fun getWareHouseList(sn: String, type: Int, snType: Int, num : Int) {
        showLoading(true)
        // A null success payload is posted as is, so observers of wareHouseList can receive null.
        // Failures post the server reason, and exceptions post their toString text, which is
        // "null" for a null throwable.
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).getWareHouseInfo(
            sn,
            type,
            snType,
            num,
            object : RequestCallback<java.util.ArrayList<WareHouseInfo>> {
                override fun onSuccess(param: java.util.ArrayList<WareHouseInfo>?) {
                    showLoading(false)
                    wareHouseList.postValue(param)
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
        )
    }


    /**
     * Parses the custom-attribute reply by reading the attrList field of the JSON body as a string
     * and deserializing it into a list through CheckerBoardInfoListToken. A null or blank reply
     * posts nothing. Failures and exceptions only clear the loading state and show no toast.
     */
    fun getCheckerBoardCabinetInfo(sn: String, type: Int, snType: Int) {
    CloudInterfaceFactory.getInstance().getService(DeviceService::class.java).getCabinetInfoCustom(
        sn,
        type,
        snType,
        "app_cabinetCheckerBoardInfo",
        object : RequestCallback<String> {
            override fun onSuccess(param: String?) {
                if (!param.isNullOrBlank()) {
                    val jsonObject = JSONObject(param)
                    val checkerBoardCabinetInfo = jsonObject.optString("attrList")
                    val item: List<CheckerBoardCabinetInfo> = Gson().fromJson(
                        checkerBoardCabinetInfo,
                        CheckerBoardInfoListToken().type
                    )
                    cabinetCheckerBoardInfo.postValue(item)
                }
                showLoading(false)

            }
            override fun onFailed(code: Int, errorReason: String?) {
                showLoading(false)
            }

            override fun onException(exception: Throwable?) {
                showLoading(false)
            }
        })
}


}

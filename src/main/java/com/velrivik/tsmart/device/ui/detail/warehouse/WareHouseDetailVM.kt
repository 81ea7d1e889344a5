/*
 * Fetches the attributes of one warehouse in a cabinet and sends its upgrade command, reporting
 * results through LiveData. getInfo adds the warehouse number to each base id and requests them
 * from DeviceService. It stores each non-null value in dataMap, then posts the list of returned
 * ids. update writes a byte value of 1 to the warehouse's upgrade attribute and posts
 * settingFinish on success. Both calls use OperationCallBack, which hides the loading indicator on
 * every outcome and posts failures to toastShow.
 */
package com.velrivik.tsmart.device.ui.detail.warehouse

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.DeviceAttributeDataTypeEnum
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.DeviceService

import org.json.JSONObject

class WareHouseDetailVM : BaseViewModel() {

    /**
     * These are base ids without a suffix; getInfo appends the warehouse number to each.
     */
    private val tagAttributesStrIds = arrayListOf(
        "app_WarehouseMOSTemper",
        "app_ElectricCoreHighTemper",
        "app_ElectricCoreLowTemper",
        "app_WarehouseTemper",
        "app_WarehouseHeatStatus",
        "app_WarehouseCoreHVol",
        "app_WarehouseCoreLVol",
        "app_BmsVersion",
    )

    val attributesIds by lazy { MutableLiveData<List<String>>() }

    val settingFinish by lazy { MutableLiveData<Boolean>() }

    /**
     * Maps each full attribute id to its raw string value. Entries are added or overwritten but
     * never removed.
     */
    var dataMap= hashMapOf<String, String>()

    fun getInfo(sn: String, type: Int, snType: Int, number: Int) {
        showLoading(true)

        val idList = arrayListOf<String>()

        // For example, number 3 turns "app_WarehouseTemper" into "app_WarehouseTemper3".
        tagAttributesStrIds.forEach {
            idList.add("$it$number")
        }

        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getCabinetInfoCustom(
                sn,
                type,
                snType,
                idList,
                object : OperationCallBack<String>() {

                    override fun onSuccess(param: String?) {
                        super.onSuccess(param)

                        val mutableList = mutableListOf<String>()

                        val data = JSONObject(param)

                        idList.forEach {

                            // Keys missing from the response or set to JSON null are skipped, so
                            // they appear in neither the list nor dataMap.
                            if (!data.isNull(it)) {
                                val result = data.getString(it)

                                if (result != null) {

                                    mutableList.add(it)

                                    dataMap[it] = result
                                }
                            }
                        }

                        // postValue lets this callback run on any thread. The activity reads
                        // dataMap only after this list arrives, which is why the map is filled
                        // first.
                        attributesIds.postValue(mutableList)
                    }
                })
    }

    fun update(sn: String, number: Int) {

        showLoading(true)

        // The warehouse number is added to the identifier, so the command only reaches this
        // warehouse.
        val identifier = "app_WarehouseUpdate$number"

        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .setCustomAttributeValue(
                sn,
                identifier,
                DeviceAttributeDataTypeEnum.BYTE.value,
                1,
                object : OperationCallBack<Void>() {
                    override fun onSuccess(param: Void?) {
                        super.onSuccess(param)

                        settingFinish.postValue(true)

                    }
                })
    }


    /**
     * Subclasses override onSuccess and must call super, or the loading indicator stays on. The
     * failure and exception paths also hide it and post a message for the toast.
     */
    private abstract inner class OperationCallBack<T> : RequestCallback<T> {

        override fun onSuccess(param: T?) {
            showLoading(false)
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

}

/*
 * Binds each WareHouseInfo posted by ProductInformationVM to a row showing the warehouse number
 * and the versions of its control board, BMS and charging power supply. Each version string is
 * read through DataAnalysisUtils.getVersionCode, with the S: tag filling the software text in the
 * right slot and the H: tag filling the hardware text in the middle slot. The power version's F:
 * tag fills a separate factory row.
 */
package com.velrivik.tsmart.device.ui.more.information

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.utils.DataAnalysisUtils
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo

class WareHouseConfigureAdapter(context: Context) :
    BaseRvAdapter<WareHouseInfo>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_ware_house_configure_list
    }

    override fun convert(h: BaseRvHolder, entity: WareHouseInfo, position: Int) {

        h.getView<TextView>(R.id.tv_num).text = entity.number.toString()

        //控制板
        val controlBoard = h.getView<ItemSettingOption>(R.id.control_board)
        // TextUtils.isEmpty is true for both null and an empty string, so the !! assertions below
        // only run on a non-null value. The else branch blanks both slots because row views are
        // reused, and a reused row would otherwise keep the previous warehouse's text. The same
        // pattern repeats for the BMS, power and factory rows.
        if (!TextUtils.isEmpty(entity.warehouseVersion)){
            controlBoard.setRightText(context.getString(R.string.common_software) + " " + DataAnalysisUtils.getVersionCode(entity.warehouseVersion!!, "S:"))
            controlBoard.setMidText(context.getString(R.string.common_hardware) + " " + DataAnalysisUtils.getVersionCode(entity.warehouseVersion!!, "H:"))
        } else {
            controlBoard.setRightText("")
            controlBoard.setMidText("")
        }
        //BMS
        val battery = h.getView<ItemSettingOption>(R.id.battery_bms)
        if (!TextUtils.isEmpty(entity.bmsVersion)){
            battery.setRightText(context.getString(R.string.common_software) + " " + DataAnalysisUtils.getVersionCode(entity.bmsVersion!!, "S:"))
            battery.setMidText(context.getString(R.string.common_hardware) + " " + DataAnalysisUtils.getVersionCode(entity.bmsVersion!!, "H:"))
        } else {
            battery.setRightText("")
            battery.setMidText("")
        }

        //充电电源
        val chargingPowerSupply = h.getView<ItemSettingOption>(R.id.charging_power_supply)
        if (!TextUtils.isEmpty(entity.powerVersion)){
            chargingPowerSupply.setRightText(context.getString(R.string.common_software) + " " + DataAnalysisUtils.getVersionCode(entity.powerVersion!!, "S:"))
            chargingPowerSupply.setMidText(context.getString(R.string.common_hardware) + " " + DataAnalysisUtils.getVersionCode(entity.powerVersion!!, "H:"))
        } else {
            chargingPowerSupply.setRightText("")
            chargingPowerSupply.setMidText("")
        }

        // Logs the F: value whenever powerVersion is non-null, including when it is an empty
        // string, independent of what the row shows.
        entity.powerVersion?.let { Log.i("FactoryLog",DataAnalysisUtils.getVersionCode(it,"F:")) }
        if (!TextUtils.isEmpty(entity.powerVersion)){
            h.getView<ItemSettingOption>(R.id.charging_power_supply_factory).setRightText(
                DataAnalysisUtils.getVersionCode(entity.powerVersion!!,"F:"))
        } else {
            h.getView<ItemSettingOption>(R.id.charging_power_supply_factory).setRightText("")
        }
    }
}

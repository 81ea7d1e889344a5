/*
 * Binds each temperature-setting key to an ItemSettingOption row that shows a localized label and
 * the key's current value in ℃ from the shared valueMap. The label is chosen by substring matching
 * on the key. For checker-board fan keys, the key's last character is parsed as a number and
 * formatted into the label. A row click sends the label, the value read at bind time and the raw
 * key to the listener set through setSettingTempListener.
 */
package com.velrivik.tsmart.device.ui.more.tempSetting

import android.content.Context
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R

/**
 * valueMap is kept as passed, not copied, so changes its owner makes show up on the next bind.
 */
class TempSettingAdapter(context: Context, strIds : MutableList<String>, private val valueMap : MutableMap<String, Int>) : BaseRvAdapter<String>(context, strIds) {
    private var settingTempListener : SettingTempListener? = null

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_temp_setting
    }

    override fun convert(h: BaseRvHolder, entity: String, position: Int) {
        val view = h.getView<ItemSettingOption>(R.id.item)
        var strId = ""
        // Only the four checker-board fan branches use this. For example, a key ending in "2" gets
        // its label resource formatted with 2.
        val degree = entity.takeLast(1)
        // Branches are tested in order and the first contains match wins; a key that matches none
        // leaves the label empty.
        when{
            entity.contains("app_cabinetWarehouseOpenHeatTemp") ->{
                strId = context.getString(R.string.warehouse_open_heat_tTemp)

            }
            entity.contains("app_cabinetWarehouseStopHeatTemp") ->{
                strId = context.getString(R.string.warehouse_stop_heat_tTemp)
            }
            entity.contains("app_cabinetBatteryOpenHeatTemp") ->{
                strId = context.getString(R.string.cabinet_battery_open_heat_temp)
            }
            entity.contains("app_cabinetBatteryStopHeatTemp") ->{
                strId = context.getString(R.string.cabinet_battery_stop_heat_temp)
            }
            entity.contains("app_cabinetCheckerBoardOpenHeatTemp") ->{
                strId = context.getString(R.string.checker_board_open_heat_temp)
            }
            entity.contains("app_cabinetCheckerBoardStopHeatTemp") ->{
                strId = context.getString(R.string.checker_board_stop_heat_temp)
            }
            entity.contains("app_cabinetWarehouseOpenFanTemp") ->{
                strId = context.getString(R.string.warehouse_open_fan_temp)
            }
            entity.contains("app_cabinetWarehouseCloseFanTemp") ->{
                strId = context.getString(R.string.warehouse_close_fan_temp)
            }
            entity.contains("app_cabinetCheckerBoardOpenACFanTemp") ->{
                strId = context.getString(R.string.checker_board_open_ac_fan_temp).format(degree.toInt())
            }
            entity.contains("app_cabinetCheckerBoardCloseACFanTemp") ->{
                strId = context.getString(R.string.checker_board_close_ac_fan_temp).format(degree.toInt())
            }
            entity.contains("app_cabinetCheckerBoardOpenDCFanTemp") ->{
                strId = context.getString(R.string.checker_board_open_dc_fan_temp).format(degree.toInt())
            }
            entity.contains("app_cabinetCheckerBoardCloseDCFanTemp") ->{
                strId = context.getString(R.string.checker_board_close_dc_fan_temp).format(degree.toInt())
            }
        }
        view.setLeftText(strId)
        // A key missing from the map shows 0℃.
        val value = valueMap[entity] ?: 0
        view.setRightText("$value℃")
        view.setOnClickListener {
            // Until a listener is set, clicks do nothing; the name passed is the label text set on
            // the view just above.
            settingTempListener?.onSetting(view.getLeftText()!!, value, entity)
        }

    }

    fun setSettingTempListener(settingTempListener: SettingTempListener) {
        this.settingTempListener = settingTempListener
    }

    interface SettingTempListener{
        fun onSetting(name : String, value : Int, strId : String)
    }
}

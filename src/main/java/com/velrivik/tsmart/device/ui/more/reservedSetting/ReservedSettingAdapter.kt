/*
 * Turns each attribute id into a row that has a label, two option texts and an initial selection
 * taken from valueMap. When the user changes the selection, the row reports it through
 * settingListener as 1 for the left option or 0 for the right. Both the initial state and the
 * reported value use the same mapping, where 1 means left.
 */
package com.velrivik.tsmart.device.ui.more.reservedSetting

import android.content.Context
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.views.ItemWithRadioGroup
import com.velrivik.tsmart.device.R

class ReservedSettingAdapter(
    context: Context,
    strIds: List<String>,
    private val valueMap: Map<String, Int>
) :
    BaseRvAdapter<String>(context, strIds) {

    /**
     * While this is null, selection changes are dropped without being reported.
     */
    var settingListener: OnSettingListener? = null

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_reserved_setting
    }

    override fun convert(h: BaseRvHolder, entity: String, position: Int) {
        val view = h.getView(R.id.item) as ItemWithRadioGroup
        // An id missing from this table gets an empty label, but its row is still shown.
        val string = when (entity) {
            "app_cabinetImmersionSensor" -> context.getString(R.string.cabinet_immersion_sensor)
            "app_cabinetSmokeSensor" -> context.getString(R.string.cabinet_smoke_sensor)
            "app_cabinetFireSensor" -> context.getString(R.string.cabinet_fire_sensor)
            "app_cabinetWarehouseFireSensor" -> context.getString(R.string.ware_house_fire_sensor)
            "app_cabinetWarehouseDoorlock" -> context.getString(R.string.cabinet_warehouse_doorlock)
            "app_cabinetReservedSet1" -> context.getString(R.string.cabinet_reserved_set1)
            "app_cabinetReservedSet2" -> context.getString(R.string.cabinet_reserved_set2)
            "app_cabinetReservedSet3" -> context.getString(R.string.cabinet_reserved_set3)
            "app_cabinetReservedSet4" -> context.getString(R.string.cabinet_reserved_set4)
            "app_cabinetReservedSet5" -> context.getString(R.string.cabinet_reserved_set5)
            else -> ""
        }
        view.setOptionOneText(context.getString(R.string.keep_on))
        view.setOptionTwoText(context.getString(R.string.keep_off))
        view.setLeftText(string)
        // A missing value counts as 0. Only an exact 1 selects the left option, so values 0, 2 or
        // -1 all select the right one.
        val boolean = (valueMap[entity] ?: 0) == 1
        view.setSelectLeft(boolean)
        // The reported value follows the same rule as the initial state, so left sends 1 and right
        // sends 0.
        view.setOnSelectChangeListener { group, isLeft ->
            settingListener?.setting(entity, if (isLeft) 1 else 0)
        }
    }

    interface OnSettingListener {
        fun setting(strIds: String, value: Int)
    }
}

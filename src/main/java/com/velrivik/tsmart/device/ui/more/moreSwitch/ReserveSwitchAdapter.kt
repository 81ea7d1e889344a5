/*
 * Binds each attribute id to a settings row with a toggle, taking its checked state from valueMap
 * and its label from the id. Taps made by the user are reported through switchListener with the id
 * and new state.
 */
package com.velrivik.tsmart.device.ui.more.moreSwitch

import android.content.Context
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R

class ReserveSwitchAdapter(
    context: Context,
    idList: List<String>,
    val valueMap: Map<String, Int>
) : BaseRvAdapter<String>(context, idList) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_reserve_switch
    }

    override fun convert(h: BaseRvHolder, entity: String, position: Int) {
        val view = h.getView<ItemSettingOption>(R.id.layout_reserve_switch)
        // Checked only when the stored value is exactly 1; a missing id or any other value shows
        // the toggle off.
        val isChecked = valueMap.containsKey(entity) && valueMap[entity] == 1
        view.setRightChecked(isChecked)

        if (entity == "app_cabinetBuzzerSwitch") {
            // 蜂鸣器开关
            view.setLeftText(context.getString(R.string.buzzer_switch))
        } else if (entity == "app_cabinetDebugFunction") {
            // 调试开关
            view.setLeftText(context.getString(R.string.cabinet_debug))
        } else if (entity.contains("app_cabinetReservedSwitch")) {
            // Reserved switches 1 to 3 have their own labels; others show the generic label
            // followed by the number, e.g. id suffix 7 gives that label plus "7".
            when (val i = entity.replace("app_cabinetReservedSwitch", "").toInt()) {
                1 -> view.setLeftText(context.getString(R.string.reserve_switch_1))
                2 -> view.setLeftText(context.getString(R.string.reserve_switch_2))
                3 -> view.setLeftText(context.getString(R.string.reserve_switch_3))
                else -> view.setLeftText(context.getString(R.string.reserve_switch) + i)
            }
        }
        // Only changes made while the button is pressed are forwarded, so check changes made in
        // code, such as setRightChecked on a reused row, do not call onSwitch.
        view.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                switchListener?.onSwitch(entity, isChecked)
            }
        }
    }

    /**
     * While null, toggle taps are not reported.
     */
    var switchListener: OnSwitchListener? = null

    interface OnSwitchListener {
        fun onSwitch(strId: String, isCheck: Boolean)
    }
}

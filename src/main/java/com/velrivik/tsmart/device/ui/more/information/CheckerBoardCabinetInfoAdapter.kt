/*
 * Renders one checker board cabinet record per RecyclerView row, writing each reading into the
 * right text of an ItemSettingOption view: stored energy, voltage, current and temperature with
 * their units, the heating state, and eight fan states unpacked from one bit field. The element
 * type is the one ProductInformationVM parses from the attrList JSON and posts to
 * cabinetCheckerBoardInfo.
 */
package com.velrivik.tsmart.device.ui.more.information

import android.content.Context

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.CheckerBoardCabinetInfo

class CheckerBoardCabinetInfoAdapter(
    context: Context,
    data: ArrayList<CheckerBoardCabinetInfo>
) : BaseRvAdapter<CheckerBoardCabinetInfo>(context, data) {

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_checker_board_canbinet_info_list
    }

    /**
     * Energy is converted to Int and then integer-divided by 100, so 1234 shows as 12kWh and
     * anything under 100 shows as 0kWh. Heating shows the open string only when heatStatus is
     * exactly 1. Bits 0 to 3 of fanStatus drive the four alternating fan rows and bits 4 to 7
     * drive the four direct fan rows, and any higher bit is ignored. For example, 19 (binary
     * 10011) shows alternating fans 1 and 2 and direct fan 1 on, with all the others off.
     */
    override fun convert(h: BaseRvHolder, entity: CheckerBoardCabinetInfo, position: Int) {
        (h.getView(R.id.electric_power) as ItemSettingOption).setRightText(
            (entity.electricPower.toInt() / 100).toString() + "kWh"
        )
        (h.getView(R.id.voltage) as ItemSettingOption).setRightText(entity.voltage.toString() + "V")
        (h.getView(R.id.current) as ItemSettingOption).setRightText(entity.current.toString() + "A")
        (h.getView(R.id.temp) as ItemSettingOption).setRightText(entity.temper.toString() + "℃")
        (h.getView(R.id.heat_status) as ItemSettingOption).setRightText(
            if (entity.heatStatus == 1) context.getString(R.string.open) else context.getString(
                R.string.close
            )
        )

        // 交变电路风机
        (h.getView(R.id.alternating_fan_1) as ItemSettingOption).setRightText(
            if ((entity.fanStatus shr 0 and 1) == 1) context.getString(R.string.on) else context.getString(
                R.string.off
            )
        )
        (h.getView(R.id.alternating_fan_2) as ItemSettingOption).setRightText(
            if ((entity.fanStatus shr 1 and 1) == 1) context.getString(R.string.on) else context.getString(
                R.string.off
            )
        )
        (h.getView(R.id.alternating_fan_3) as ItemSettingOption).setRightText(
            if ((entity.fanStatus shr 2 and 1) == 1) context.getString(R.string.on) else context.getString(
                R.string.off
            )
        )
        (h.getView(R.id.alternating_fan_4) as ItemSettingOption).setRightText(
            if ((entity.fanStatus shr 3 and 1) == 1) context.getString(R.string.on) else context.getString(
                R.string.off
            )
        )

        // 直流电路风机
        (h.getView(R.id.direct_fan_1) as ItemSettingOption).setRightText(
            if ((entity.fanStatus shr 4 and 1) == 1) context.getString(R.string.on) else context.getString(
                R.string.off
            )
        )
        (h.getView(R.id.direct_fan_2) as ItemSettingOption).setRightText(
            if ((entity.fanStatus shr 5 and 1) == 1) context.getString(R.string.on) else context.getString(
                R.string.off
            )
        )
        (h.getView(R.id.direct_fan_3) as ItemSettingOption).setRightText(
            if ((entity.fanStatus shr 6 and 1) == 1) context.getString(R.string.on) else context.getString(
                R.string.off
            )
        )
        (h.getView(R.id.direct_fan_4) as ItemSettingOption).setRightText(
            if ((entity.fanStatus shr 7 and 1) == 1) context.getString(R.string.on) else context.getString(
                R.string.off
            )
        )
    }
}

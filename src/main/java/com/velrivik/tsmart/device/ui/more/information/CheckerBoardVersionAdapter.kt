/*
 * Lists checker board version strings, one row per entry, showing either the hardware or the
 * software version of each board depending on the flag fixed at construction.
 */
package com.velrivik.tsmart.device.ui.more.information

import android.content.Context

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.utils.DataAnalysisUtils

class CheckerBoardVersionAdapter(
    context: Context, data: ArrayList<String>,
    private val isHardware: Boolean
) : BaseRvAdapter<String>(context, data) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_product_message
    }

    /**
     * The flag picks both the label and the tag handed to DataAnalysisUtils.getVersionCode: H: for
     * hardware and S: for software. The label gets the 1-based row index, so position 2 reads as
     * the label followed by 3.
     */
    override fun convert(h: BaseRvHolder, entity: String, position: Int) {
        val mShowVersion: ItemSettingOption = h.getView(R.id.item_version)
        if (isHardware) {
            mShowVersion.setLeftText(
                context.getString(R.string.check_board_hardware_version) + (position + 1)
            )
            mShowVersion.setRightText(DataAnalysisUtils.getVersionCode(entity, "H:").toString())
        } else {
            mShowVersion.setLeftText(
                context.getString(R.string.check_board_software_version) + (position + 1)
            )
            mShowVersion.setRightText(DataAnalysisUtils.getVersionCode(entity, "S:").toString())
        }
    }
}

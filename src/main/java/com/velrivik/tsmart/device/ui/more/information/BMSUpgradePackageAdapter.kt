/*
 * Lists BMS upgrade package strings in a RecyclerView, one row per entry. Each row's left text is
 * a localized prefix plus the 1-based position, so position 0 reads as prefix plus 1, and its
 * right text is the entry string itself.
 */
package com.velrivik.tsmart.device.ui.more.information

import android.content.Context
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.device.R

class BMSUpgradePackageAdapter(context: Context, data: ArrayList<String>) :
    BaseRvAdapter<String>(context, data) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_bms_upgrade_package
    }

    override fun convert(h: BaseRvHolder, entity: String, position: Int) {
        val tvLeft = h.getView(R.id.tv_left) as TextView
        tvLeft.text = context.getString(R.string.cabinet_bms_update_package) + (position + 1).toString()
        val tvRight = h.getView(R.id.tv_right) as TextView
        tvRight.text = entity
    }
}

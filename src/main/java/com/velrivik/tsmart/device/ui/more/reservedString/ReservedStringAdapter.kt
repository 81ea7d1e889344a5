/*
 * Shows one row per attribute id, labelled with the writable-string caption plus the id's last
 * character. The row's value is read from the map the view model fills. Because that map is
 * changed outside the adapter, updateValue redraws every row instead of tracking single changes.
 */
package com.velrivik.tsmart.device.ui.more.reservedString

import android.content.Context
import android.util.Log
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R

class ReservedStringAdapter(
    context: Context,
    strIds: List<String>,
    private val valueMap: HashMap<String, String>
) : BaseRvAdapter<String>(context, strIds) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_reserve_string
    }

    override fun convert(holder: BaseRvHolder, itemEntity: String, position: Int) {
        val item = holder.getView<ItemSettingOption>(R.id.item)
        val type = itemEntity.takeLast(1)
        item.setLeftText(context.getString(R.string.reserved_writeable_string) + type)
        val value = valueMap[itemEntity];
        Log.i("ReservedStringLog", "value == $value")
        // A missing or blank value shows as "--", so clearing a slot to an empty string also shows
        // "--".
        if (value.isNullOrBlank()) {
            item.setRightText("--")
        } else {
            item.setRightText(value)
        }
    }

    fun updateValue() {
        notifyDataSetChanged()
    }
}

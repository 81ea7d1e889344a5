/*
 * Supplies one row layout, device_item_operation, to a BaseRvAdapter list and looks up each row's
 * ItemSettingOption view by id item.
 */
package com.velrivik.tsmart.device.ui.more

import android.content.Context

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R

internal class MoreOperationAdapter(context: Context) : BaseRvAdapter<BaseRvHolder>(context) {


    /**
     * viewType is ignored, so all rows share this layout.
     */
    override fun getLayoutViewId(viewType: Int): Int {

        return R.layout.device_item_operation
    }

    override fun convert(h: BaseRvHolder, entity: BaseRvHolder, position: Int) {

        val item = entity.getView<ItemSettingOption>(R.id.item)

    }
}

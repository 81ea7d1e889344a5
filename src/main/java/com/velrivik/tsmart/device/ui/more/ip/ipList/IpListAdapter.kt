/*
 * Fills each address row from an IpEntity. Type 0 is labelled IP and any other type uses the
 * domain string. The click and long-click hooks the activity sets are inherited from
 * BaseRvAdapter.
 */
package com.velrivik.tsmart.device.ui.more.ip.ipList

import android.content.Context
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.IpEntity

class IpListAdapter(context: Context) : BaseRvAdapter<IpEntity>(context) {

    override fun getLayoutViewId(viewType: Int) = R.layout.device_item_ip_info

    override fun convert(h: BaseRvHolder, entity: IpEntity, position: Int) {
        h.getView<TextView>(R.id.tv_address).text = if (entity.type == 0) {
            "IP:${entity.address}:${entity.port}"
        } else {
            "${context.getString(R.string.domain)}:${entity.address}:${entity.port}"
        }
        h.getView<TextView>(R.id.tv_decs).text = entity.describe
    }
}

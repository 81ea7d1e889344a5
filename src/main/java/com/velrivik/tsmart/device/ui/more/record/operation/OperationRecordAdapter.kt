/*
 * Binds operation records to rows that show an avatar, a date and a description, building on
 * BaseRvAdapter. Avatars load through Glide with shared options and are cropped to a circle.
 * moreData appends rows to the adapter's existing data, while the activity replaces the whole list
 * through updateList.
 */
package com.velrivik.tsmart.device.ui.more.record.operation

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.CabinetOperationRecord

class OperationRecordAdapter(context: Context) :
    BaseRvAdapter<CabinetOperationRecord>(context) {

    /**
     * The same logo serves as the placeholder while loading, the fallback when the avatar is null,
     * and the image shown on error.
     */
    var options = RequestOptions()
        .placeholder(R.drawable.enterprise_logo)
        .fallback(R.drawable.enterprise_logo)
        .error(R.drawable.enterprise_logo)

    override fun getLayoutViewId(viewType: Int): Int = R.layout.device_item_operation_recoed

    override fun convert(h: BaseRvHolder, entity: CabinetOperationRecord, position: Int) {
        val icon: ImageView = h.getView(R.id.iv_icon)
        Glide.with(context)
            .load(entity.avatar)
            .apply(options)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(icon)
        val tvDate: TextView? = h.getView(R.id.tv_date)
        tvDate?.apply {
            text = entity.createTime
            // Re-enables text selection on the rebound view; see fixTextSelection.
            fixTextSelection(this)
        }
        val tvDecs: TextView? = h.getView(R.id.tv_decs)
        tvDecs?.apply {
            text = entity.content
            fixTextSelection(this)
        }
    }

    fun moreData(more: ArrayList<CabinetOperationRecord>) {
        // Appends after the current rows, then redraws every row instead of notifying only the
        // inserted range.
        data.addAll(more)
        notifyDataSetChanged()
    }

    /**
     * Turns selection off immediately and posts a message to the view's queue that turns it back
     * on, so selectability returns once the current pass has finished.
     */
    private fun fixTextSelection(textView: TextView) {
        textView.setTextIsSelectable(false)
        textView.post {
            textView.setTextIsSelectable(true)
        }
    }
}

package com.velrivik.tsmart.device.ui.detail.cabinet

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.utils.DensityUtil

/**
 * Even gaps between the slot cards of the cabinet's grid: half a gap around every card, so
 * neighbours end up one gap apart.
 */
class CabinetSpaceDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val halfSpace = DensityUtil.dip2px(context, 5f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace)
    }
}

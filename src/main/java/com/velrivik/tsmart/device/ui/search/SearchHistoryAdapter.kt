/*
 * Shows search history records in a RecyclerView, one inflated row per SearchRecord, and reports
 * row taps to an optional listener. The adapter keeps the list it is given and edits it in place:
 * updateData replaces its contents and mordData appends to it, so the caller's list changes too.
 * Each bind sets the divider lines from the row's position, so a change in list length means
 * neighbouring rows must be bound again.
 */
package com.velrivik.tsmart.device.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.SearchRecord
import com.velrivik.tsmart.sdk.enums.SearchType
import com.velrivik.tsmart.sdk.enums.SnType

class SearchHistoryAdapter(
    private val context: Context,
    private val historyBeans: MutableList<SearchRecord>
) : RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryViewHolder {
        val viewHolder = SearchHistoryViewHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.device_item_search_history, parent, false)
        )
        return viewHolder
    }

    override fun getItemCount(): Int {
        return historyBeans.size
    }

    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {

        // Dividers sit only between rows: the first row hides its top line and the last hides its
        // bottom line, so a single row shows neither.
        if (position == 0) {
            holder.lineTop.visibility = View.GONE
        } else {
            holder.lineTop.visibility = View.VISIBLE
        }

        if (position == historyBeans.size - 1) {
            holder.lineBottom.visibility = View.GONE
        } else {
            holder.lineBottom.visibility = View.VISIBLE
        }

        val tempTopBean = historyBeans[position]
        // Any search type other than manual input gets the scan icon; likewise, any snType other
        // than cabinet is labelled as a hardware code.
        if (tempTopBean.searchType == SearchType.MANUAL_INPUT.value) {
            holder.ivSearchWay.setImageResource(R.drawable.equipmen_history_search)
        } else {
            holder.ivSearchWay.setImageResource(R.drawable.equipmen_history_scan)
        }
        if (tempTopBean.snType == SnType.CABINET.value) {
            holder.tvDeviceType.setText(R.string.cabinet_code)
        } else {
            holder.tvDeviceType.setText(R.string.hardware_code)
        }
        holder.tvDate.text = tempTopBean.createTime
        holder.tvDeviceCode.text = tempTopBean.sn

        // The listener is read when the row is tapped, not when it is bound, so setting it after
        // binding still takes effect. With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                this.onItemClickListener!!.onClick(tempTopBean)
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    class SearchHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivSearchWay: ImageView = view.findViewById(R.id.iv_search_way)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tvDeviceType: TextView = view.findViewById(R.id.tv_device_type)
        val tvDeviceCode: TextView = view.findViewById(R.id.tv_device_code)
        val lineTop: View = view.findViewById(R.id.line_top)
        val lineBottom: View = view.findViewById(R.id.line_bottom)
    }

    interface OnItemClickListener {
        fun onClick(bean: SearchRecord)
    }

    fun updateData(data: MutableList<SearchRecord>) {
        this.historyBeans.clear()
        this.historyBeans.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * A full refresh, rather than an insert notification, also rebinds the old last row, whose
     * bottom line must now become visible.
     */
    fun mordData(data: MutableList<SearchRecord>) {
        this.historyBeans.addAll(data)
        notifyDataSetChanged()
    }

}

/*
 * Shows record entries in a RecyclerView, one row per item with its content and time text, and
 * keeps the user-id field hidden. The list lives in data and is either replaced by updateData or
 * extended by addData. Both call notifyDataSetChanged, so every row rebinds and the top and bottom
 * connector lines are worked out again from each row's position.
 */
package com.velrivik.tsmart.device.ui.more.record.cabinetdevice

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.adapter.BaseRecyclerHolder
import com.velrivik.tsmart.cloud.enums.RecoedListEntity
import com.velrivik.tsmart.device.R

class CabinetRecordDeviceAdapter(val context: Context) :
    RecyclerView.Adapter<CabinetRecordDeviceAdapter.CabinetRecordViewHolder>() {
    val data: ArrayList<RecoedListEntity.Data> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CabinetRecordViewHolder {
        return CabinetRecordViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.device_item_exchange_record, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The first row hides its top line and the last row hides its bottom line. With a single item
     * both lines are hidden, since position 0 is also data.size - 1.
     */
    override fun onBindViewHolder(holder: CabinetRecordViewHolder, position: Int) {
        if (position == 0) {
            holder.line_top.visibility = View.GONE
        } else {
            holder.line_top.visibility = View.VISIBLE
        }
        if (position == data.size - 1) {
            holder.line_bottom.visibility = View.GONE
        } else {
            holder.line_bottom.visibility = View.VISIBLE
        }
        holder.tvDecs.text = data[position].content
        holder.tvDate.text = data[position].time
        holder.tvUserId.visibility= View.GONE
    }

    fun updateData(newData: ArrayList<RecoedListEntity.Data>) {
        this.data.clear()
        this.data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Adds the new rows after the existing ones. A full rebind is needed because the old last row
     * must show its bottom line again once rows follow it.
     */
    fun addData(newData: ArrayList<RecoedListEntity.Data>) {
        this.data.addAll(newData)
        Log.i("RecordLog", "更多数据 newData.size == ${newData.size}")
        notifyDataSetChanged()
    }


    class CabinetRecordViewHolder(view: View) : BaseRecyclerHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvUserId: TextView = view.findViewById(R.id.tv_userid)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tvDecs: TextView = view.findViewById(R.id.tv_decs)
        val line_top: View = view.findViewById(R.id.line_top)
        val line_bottom: View = view.findViewById(R.id.line_bottom)
    }
}

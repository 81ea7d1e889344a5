/*
 * Lists cabinet records in a RecyclerView as a timeline of date, user ID and a built description.
 * Callers replace the list with updateData or extend it with addData. Both give each record a
 * colorType of 1 or 2 that flips whenever the user ID changes, so a run of records from one user
 * shares a color, and both then call notifyDataSetChanged. onBindViewHolder reads that colorType,
 * the record type and the optional battery and door fields to fill each row.
 */
package com.velrivik.tsmart.device.ui.more.record.cabinet

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.adapter.BaseRecyclerHolder
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.utils.ExceptionIndexUtils
import com.velrivik.tsmart.sdk.entitys.CabinetRecord
import com.velrivik.tsmart.sdk.enums.CabinetRecordType
import java.text.SimpleDateFormat
import java.util.Locale

class CabinetRecordAdapter(val context: Context) :
    RecyclerView.Adapter<CabinetRecordAdapter.CabinetRecordViewHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder; only updateData and addData change it,
     * each followed by a full refresh.
     */
    val data = arrayListOf<CabinetRecord>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CabinetRecordViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.device_item_exchange_record, parent, false)
        return CabinetRecordViewHolder(view)
    }

    /**
     * 首项隐藏上方竖线，末项隐藏下方竖线
     */
    override fun onBindViewHolder(
        holder: CabinetRecordViewHolder,
        position: Int
    ) {
        val record = data[position]

        if (position == 0) {
            holder.line_top.visibility = View.GONE
        } else {
            holder.line_top.visibility = View.VISIBLE
        }

        if (position == (data.size - 1)) {
            holder.line_bottom.visibility = View.GONE
        } else {
            holder.line_bottom.visibility = View.VISIBLE
        }

        // recordTime is read as seconds and scaled to milliseconds for SimpleDateFormat, with a
        // new formatter in the device locale on each bind.
        val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
            .format(record.recordTime.toLong() * 1000)
        holder.tvDate.text = date

        // An empty or null user ID shows dashes in place of the value.
        if (TextUtils.isEmpty(record.userId)) {
            holder.tvUserId.text = "${context.getString(R.string.user_id)}：----"
        }else{
            holder.tvUserId.text = "${context.getString(R.string.user_id)}：${record.userId}"
        }

        // colorType is set by updateData or addData; 1 picks record_color_1 and any other value
        // picks record_color_2.
        if(record.colorType == 1){
            holder.tvUserId.setTextColor(ContextCompat.getColor(context, R.color.record_color_1))
        }else{
            holder.tvUserId.setTextColor(ContextCompat.getColor(context, R.color.record_color_2))
        }

        // ExceptionIndexUtils maps the index to text that prefixes desc1. The three branches build
        // the same text, and only alarm records hide the user ID. A type matching no branch leaves
        // the description empty and keeps the user ID visibility the recycled view already had.
        val desc1 = ExceptionIndexUtils.instance.getAbnormalDes(record.index)
        val desc = StringBuilder()
        when(record.type){
            CabinetRecordType.EXCHANGE_RECORD.value->{
                holder.tvUserId.visibility = View.VISIBLE
                desc.append("$desc1 ${record.desc1} ")
                // Battery SN is added only when non-empty and not "0", and door ID only when
                // non-zero; batterySn "0" with doorId 3 appends just "DoorId:3".
                if(!TextUtils.isEmpty(record.batterySn) && record.batterySn != "0"){
                    desc.append("BatterySn:${record.batterySn} ")
                }
                if(record.doorId != 0){
                    desc.append("DoorId:${record.doorId}")
                }
            }
            CabinetRecordType.OPERATION_RECORD.value->{
                holder.tvUserId.visibility = View.VISIBLE
                desc.append("$desc1 ${record.desc1} ")
                if(!TextUtils.isEmpty(record.batterySn) && record.batterySn != "0"){
                    desc.append("BatterySn:${record.batterySn} ")
                }
                if(record.doorId != 0){
                    desc.append("DoorId:${record.doorId}")
                }
            }
            CabinetRecordType.ALARM_RECORD.value->{
                holder.tvUserId.visibility = View.GONE
                desc.append("$desc1 ${record.desc1} ")
                if(!TextUtils.isEmpty(record.batterySn) && record.batterySn != "0"){
                    desc.append("BatterySn:${record.batterySn} ")
                }
                if(record.doorId != 0){
                    desc.append("DoorId:${record.doorId}")
                }
            }
        }
        holder.tvDecs.text = desc.toString()


        fixTextSelection(holder.tvDate)
        fixTextSelection(holder.tvDecs)
        fixTextSelection(holder.tvUserId)
    }

    /**
     * Turns selection off at once and back on in a posted runnable that the view runs later from
     * its message queue, so selection is set up again on every bind of a recycled view.
     */
    private fun fixTextSelection(textView: TextView) {
        textView.setTextIsSelectable(false)
        textView.post {
            textView.setTextIsSelectable(true)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Replaces the list and recolors from the start. colorType begins at 2, so the first record
     * gets 1, and each change of userId toggles between 1 and 2, with null compared like any other
     * value. Users A, A, B, null, B give 1, 1, 2, 1, 2.
     */
    fun updateData(newData: ArrayList<CabinetRecord>) {
        data.clear()
        data.addAll(newData)
        var isSaveUserId : String? = null
        // 连续相同用户使用同一颜色，用户变化时在 1 和 2 之间切换
        var colorType = 2
        for(item in data){
            // Identity check against the first element, true on the first pass.
            if(item === data[0]){
                isSaveUserId = item.userId
                if(colorType == 2){
                    colorType = 1
                }else{
                    colorType += 1
                }
            }else{
                if(isSaveUserId != item.userId){
                    isSaveUserId = item.userId
                    if(colorType == 2){
                        colorType = 1
                    }else{
                        colorType += 1
                    }
                }
            }
            item.colorType = colorType
        }
        notifyDataSetChanged()
    }

    /**
     * Continues coloring from the last stored record, so data must already hold at least one
     * record. A record with a null userId keeps the current color and does not become the compared
     * user. After a last record of A with color 1, the users null, B, B give 1, 2, 2.
     */
    fun addData(newData: ArrayList<CabinetRecord>) {
        var userId = data[data.size - 1].userId
        var colorType = data[data.size - 1].colorType
        for(i in newData){
            if (null != i.userId){
                if (userId != i.userId){
                    userId = i.userId
                    if (colorType == 2){
                        colorType = 1
                    }else{
                        colorType += 1
                    }
                }
            }
            i.colorType = colorType
        }
        data.addAll(newData)
        Log.i("RecordLog", "更多数据 newData.size == ${newData.size}")
        notifyDataSetChanged()
    }

    class CabinetRecordViewHolder(view: View) : BaseRecyclerHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tvDecs: TextView = view.findViewById(R.id.tv_decs)
        val line_top: View = view.findViewById(R.id.line_top)
        val line_bottom: View = view.findViewById(R.id.line_bottom)
        val tvUserId: TextView = view.findViewById(R.id.tv_userid)
    }
}

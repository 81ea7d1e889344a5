/*
 * Binds each CabinetAbnormalRecord to a row showing its formatted time and a description looked up
 * by the record's id. After binding, each text view's selectability is switched off and then back
 * on in a posted runnable.
 */
package com.velrivik.tsmart.device.ui.more.record.abnormal

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.utils.ExceptionIndexUtils
import com.velrivik.tsmart.sdk.entitys.CabinetAbnormalRecord
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 异常记录适配器
 */
class AbnormalRecordAdapter(context: Context) : BaseRvAdapter<CabinetAbnormalRecord>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.device_item_abnormal_record
    }

    override fun convert(h: BaseRvHolder, entity: CabinetAbnormalRecord, position: Int) {
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        // recordTime is in seconds and Date expects milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000 ms; the formatter uses the device's default time zone.
        val dateTime = sdf.format(Date(entity.recordTime * 1000L))
        h.getView<TextView>(R.id.tv_date)!!.text = dateTime

        // 1. 设置文本内容
        val descText = ExceptionIndexUtils.instance.getAbnormalDes(entity.id) ?: context.getString(R.string.unknown_abnormal)
        // descText falls back to the unknown_abnormal string when no description is found for the
        // record's id.
        h.getView<TextView>(R.id.tv_decs)!!.text = descText

        // 2. 重置TextView的文本选择状态：先关闭，再在下一帧重新开启
        fixTextSelection(h.getView<TextView>(R.id.tv_date)!!)
        fixTextSelection(h.getView<TextView>(R.id.tv_decs)!!)
    }

    /**
     * Appends to the existing data instead of replacing it, then redraws every row.
     */
    fun moreData(more: ArrayList<CabinetAbnormalRecord>) {
        data.addAll(more)
        notifyDataSetChanged()
    }

    /**
     * 重置文本选择状态：先禁用，再在下一帧重新启用
     */
    private fun fixTextSelection(textView: TextView) {
        // 先禁用文本选择
        textView.setTextIsSelectable(false)
        // 下一帧重新启用文本选择
        textView.post {
            textView.setTextIsSelectable(true)
        }
    }
}

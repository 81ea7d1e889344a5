/*
 * Shows a dimmed dialog at the bottom of the screen with a wheel listing a data point's enum
 * entries, and writes the chosen entry's value back into that entity on confirm. Callers must use
 * show(entity) to load the entries and preselect the current value. The wheel's callback keeps
 * mPosition in step with the selection. Confirm copies the value at that index into the entity and
 * hands the entity to the listener.
 */
package com.velrivik.base.views

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.velrivik.base.R
import com.velrivik.base.entity.DataPointEntity
import com.velrivik.base.entity.DataPointEnums
import com.velrivik.base.views.wheel.WheelPicker

/**
 * @description: 选择器
 */
class ActionWheelDialog(context: Context, var listener: OnItemSelectedListener? = null) : Dialog(context), View.OnClickListener {
    private val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_action_wheel, null)

    /**
     * Index into entity.dataPointEnums; show resets it and the wheel callback updates it.
     */
    private var mPosition = 0
    private var mDataPointEntity: DataPointEntity? = null

    init {
        setContentView(dialogView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        initUI()
        // Clearing the entity on dismiss means a confirm only acts on the entity from the latest
        // show.
        setOnDismissListener { mDataPointEntity = null }
        window?.let {
            it.setWindowAnimations(R.style.Dialog_Anim_Bottom)
            it.setGravity(Gravity.BOTTOM)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(0.5f)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<WheelPicker>(R.id.wp_data).setOnItemSelectedListener(WheelPicker.OnItemSelectedListener { _, _, position -> mPosition = position })
    }

    fun show(entity: DataPointEntity) {
        super.show()
        mDataPointEntity = entity
        mPosition = 0
        // Preselects the enum whose value equals entity.dataValue, or the first enum's value when
        // dataValue is null; if several match the last one wins, and if none match the index stays
        // 0.
        entity.dataPointEnums.forEachIndexed { index, enums -> if (enums.dataValue == (entity.dataValue ?: entity.dataPointEnums[0].dataValue)) mPosition = index }
        findViewById<TextView>(R.id.tv_title).text = entity.pointAttribute ?: entity.pointName
        val mData = ArrayList<String>()
        for (enums in entity.dataPointEnums) {
            val unit = if (!TextUtils.isEmpty(entity.unit)) "  ${entity.unit}" else ""
            val entryName = enums.entryName + unit
            //最多显示20个
            if (entryName.length> 20){
                // With unit "  kg" (4 chars), 13 name chars plus "..." plus the unit give a
                // 20-char label.
                mData.add(enums.entryName.substring(0,17-unit.length)+"..."+unit)
            }else{
                mData.add(entryName)
            }
        }
        findViewById<WheelPicker>(R.id.wp_data).data = mData
        // Set after the data so the index refers to the new list.
        findViewById<WheelPicker>(R.id.wp_data).selectedItemPosition = mPosition
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                mDataPointEntity?.let {
                    // Mutates the entity passed to show in place before the callback sees it.
                    it.dataValue = it.dataPointEnums[mPosition].dataValue
                    listener?.onCallback(it)
                }
                dismiss()
            }
        }
    }

    interface OnItemSelectedListener {
        fun onCallback(entity: DataPointEntity)
    }
}

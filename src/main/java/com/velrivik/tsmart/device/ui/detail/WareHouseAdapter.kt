/*
 * Shows a cabinet's compartments as RecyclerView rows, each with its number, an abnormal marker, a
 * door button, battery level, voltage, current and battery code. The adapter keeps its own copy of
 * the WareHouseInfo list (filled by updateData) plus an online flag (set by setOnlineState), and
 * both trigger a full rebind. onBindViewHolder derives every row's look from the item,
 * isUnlockAble and isOnline, then disables the row's views when offline. Taps are sent to
 * OnFunctionListener. After a successful open request, updateOpeningDoor flips a row to the
 * door-open state without reloading.
 */
package com.velrivik.tsmart.device.ui.detail

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.WareHouseAbnormal
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo

/**
 * isUnlockAble is fixed for the adapter's lifetime and decides whether any row shows door
 * controls.
 */
class WareHouseAdapter(val context: Context, val isUnlockAble: Boolean) : RecyclerView.Adapter<WareHouseAdapter.WareHouseHolder>() {
    private val data = ArrayList<WareHouseInfo>()
    /**
     * Defaults to true until setOnlineState changes it. It affects the progress bar colour and the
     * enabled state of every row.
     */
    private var isOnline = true
    var functionListener: OnFunctionListener? = null

    interface OnFunctionListener {
        fun checkAbnormal(list: ArrayList<WareHouseAbnormal>)
        fun openDoor(num: Int)
    }

    class WareHouseHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutNum = view.findViewById<LinearLayout>(R.id.layout_num)//仓位id名称部分
        val tvNum = view.findViewById<TextView>(R.id.tv_num)//对应的仓位名称
        val tvAbnormal = view.findViewById<TextView>(R.id.tv_abnormal)//对应的仓位的异常数量
        val ivAbnormal = view.findViewById<ImageView>(R.id.iv_abnormal)//对应的仓位的异常图片
        val btnOpenDoor = view.findViewById<View>(R.id.btn_open_door)//打开仓门的按键
        val tvOpenDoor = view.findViewById<TextView>(R.id.tv_open_door)//打开仓门的按键提示
        val ivOpenDoor = view.findViewById<ImageView>(R.id.iv_open_door)//打开仓门的图片
        val tvBattey = view.findViewById<TextView>(R.id.tv_battery)//电量百分比文字
        val ivBatteyBg = view.findViewById<ImageView>(R.id.battery_bg)//电池框
        val ivBatteyHead = view.findViewById<ImageView>(R.id.battery_head)//电池头
        val pbBattry = view.findViewById<ProgressBar>(R.id.pb_battery)//电池电量
        val tvEmpty = view.findViewById<TextView>(R.id.tv_empty_cabinet)//空仓位
        val ivCharging = view.findViewById<ImageView>(R.id.iv_charging)//仓位电池的充电状态
        val tvVoltage= view.findViewById<TextView>(R.id.tv_voltage)//电池电压值
        val tvElectricCurrent = view.findViewById<TextView>(R.id.tv_electric_current)// 充电电流值
        val tvWareHouseCode = view.findViewById<TextView>(R.id.tv_ware_house_code)//电池编码

        /**
         * layoutNum is not included here. Android does not deliver clicks to disabled views, so
         * while offline the door button ignores taps but tapping the number area still reports the
         * abnormal list.
         */
        fun setEnable(isEnable: Boolean) {
            tvNum.isEnabled = isEnable
            tvAbnormal.isEnabled = isEnable
            ivAbnormal.isEnabled = isEnable
            btnOpenDoor.isEnabled = isEnable
            tvOpenDoor.isEnabled = isEnable
            ivOpenDoor.isEnabled = isEnable
            tvBattey.isEnabled = isEnable
            ivBatteyBg.isEnabled = isEnable
            ivBatteyHead.isEnabled = isEnable
            pbBattry.isEnabled = isEnable
            tvEmpty.isEnabled = isEnable
            ivCharging.isEnabled = isEnable
            tvVoltage.isEnabled = isEnable
            tvElectricCurrent.isEnabled = isEnable
            tvWareHouseCode.isEnabled = isEnable
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WareHouseHolder {
        return WareHouseHolder(LayoutInflater.from(context).inflate(R.layout.device_item_ware_house_list, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: WareHouseHolder, position: Int) {
        val item = data[position]
        holder.tvNum.setText(item.number.toString())
        if (item.abnormalNum > 0) {
            holder.tvAbnormal.visibility = View.VISIBLE
            holder.ivAbnormal.visibility = View.VISIBLE
            // The number text uses a colour state list, so its colour can also follow the enabled
            // state set by setEnable at the end of binding.
            holder.tvNum.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_color_for_cabinet_num_abnormal))
        } else {
            holder.tvAbnormal.visibility = View.GONE
            holder.ivAbnormal.visibility = View.GONE
            holder.tvNum.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_color_for_cabinet_num_normal))
        }
        if (isUnlockAble) {
            holder.btnOpenDoor.visibility = View.VISIBLE
            holder.tvOpenDoor.visibility = View.VISIBLE
            holder.ivOpenDoor.visibility = View.VISIBLE
            item.doorLock
            // A doorLock of 0 is shown as an open door. Any other value shows the open-door
            // action. updateOpeningDoor relies on this by setting 0.
            if (item.doorLock == 0) {
                holder.btnOpenDoor.setBackgroundResource(R.drawable.selector_for_cabinet_close_door)
                holder.tvOpenDoor.setText(R.string.door_is_open)
                holder.ivOpenDoor.setImageResource(R.drawable.selector_open_door_pic)
            } else {
                holder.btnOpenDoor.setBackgroundResource(R.drawable.selector_for_cabinet_open_door)
                holder.tvOpenDoor.setText(R.string.open_door)
                holder.ivOpenDoor.setImageResource(R.drawable.selector_close_door_pic)
            }
        } else {
            holder.btnOpenDoor.visibility = View.GONE
            holder.tvOpenDoor.visibility = View.GONE
            holder.ivOpenDoor.visibility = View.GONE
        }
        //仓位状态为0，或为5且没有电池编码时，按空仓位显示
        if (item.warehouseStatus == 0 || item.warehouseStatus == 5 && TextUtils.isEmpty(item.batteryCode)) {
            holder.tvEmpty.visibility = View.VISIBLE
            holder.ivBatteyBg.visibility = View.GONE
            holder.ivBatteyHead.visibility = View.GONE
            holder.tvBattey.visibility = View.GONE
            holder.ivCharging.visibility = View.GONE
            holder.pbBattry.visibility = View.GONE
            holder.tvVoltage.visibility = View.GONE
            holder.tvElectricCurrent.visibility = View.GONE
            holder.tvWareHouseCode.visibility = View.GONE
            Log.i("BatteryCodeLog", "tvWareHouseCode View.GONE")
        } else {
            holder.tvEmpty.visibility = View.GONE
            holder.ivBatteyBg.visibility = View.VISIBLE
            holder.ivBatteyHead.visibility = View.VISIBLE
            holder.tvBattey.visibility = View.VISIBLE
            holder.ivCharging.visibility = View.VISIBLE
            holder.pbBattry.visibility = View.VISIBLE
            holder.tvVoltage.visibility = View.VISIBLE
            holder.tvElectricCurrent.visibility = View.VISIBLE
            holder.tvWareHouseCode.visibility = View.VISIBLE
            Log.i("BatteryCodeLog", "tvWareHouseCode View.VISIBLE")
            // Within the battery branch, only status 2 hides the charging icon.
            if (item.warehouseStatus == 2) {
                holder.ivCharging.visibility = View.GONE
            } else {
                holder.ivCharging.visibility = View.VISIBLE
            }
            // In this branch soc must be a decimal integer string. A value like "abc" makes
            // parseInt throw NumberFormatException. Empty rows never parse soc.
            holder.tvBattey.setText(Integer.parseInt(item.soc).toString() + "%")

            holder.pbBattry.progress = Integer.parseInt(item.soc)
            run {
                val mDrawable = holder.pbBattry.progressDrawable
                // Offline overrides the level colours with one fixed translucent filter, whatever
                // the charge.
                if (!isOnline) {
                    mDrawable.setColorFilter(Color.parseColor("#1a333333"), PorterDuff.Mode.SRC_ATOP) //这里设置的颜色是进度条变化部分的颜色
                } else {
                    // soc "20" gives the low colour, "80" gives enough, and "50" gives mid. The
                    // bounds 20 and 80 are inclusive on the low and enough sides.
                    if (Integer.parseInt(item.soc) <= 20) {  //电量低：<=20 %
                        mDrawable.setColorFilter(ContextCompat.getColor(context, R.color.battery_low), PorterDuff.Mode.SRC_ATOP)
                    } else if (Integer.parseInt(item.soc) >= 80) { // 电量充足：>=80%
                        mDrawable.setColorFilter(ContextCompat.getColor(context, R.color.battery_enough), PorterDuff.Mode.SRC_ATOP)
                    } else { // 电量中等：>20%且<80%
                        mDrawable.setColorFilter(ContextCompat.getColor(context, R.color.battery_mid), PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
        }
        // The code text is set even when the row is empty and the view is hidden, so a recycled
        // holder never shows a stale code.
        if (!TextUtils.isEmpty(item.getBatteryCode())) {
            holder.tvWareHouseCode.setText(item.getBatteryCode())
        } else {
            holder.tvWareHouseCode.setText("")
        }
        // The listener reads the item captured at bind time. If functionListener is null, taps do
        // nothing.
        holder.btnOpenDoor.setOnClickListener {
            // 回调监听者对该仓位开门
            if (functionListener != null) {
                functionListener!!.openDoor(item.number)
            }
        }
        holder.layoutNum.setOnClickListener {
            // 回调监听者该仓位的异常列表
            if (functionListener != null) {
                functionListener!!.checkAbnormal(item.getWareHouseAbnormalArrayList())
            }
        }

        // These are set in both branches, even when the views are hidden.
        holder.tvVoltage.setText(item.batteryVoltage.toString()+"V")
        holder.tvElectricCurrent.setText(item.chargingCurrent.toString()+"A")

        // Runs last so that offline disabling covers every view configured above, including the
        // colour-state text.
        holder.setEnable(isOnline)
    }

    /**
     * Only the references are copied into the adapter's list. Later changes to the caller's list
     * object do not show up, but the WareHouseInfo objects are shared, so updateOpeningDoor's
     * changes are visible to the caller.
     */
    fun updateData(data: ArrayList<WareHouseInfo>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnlineState(isOnline: Boolean) {
        this.isOnline = isOnline
        notifyDataSetChanged()
    }

    /**
     * Checks every row. Each row matching num gets doorLock 0 and is rebound, and no match changes
     * nothing.
     */
    fun updateOpeningDoor(num: Int) {
        for (i in data.indices) {
            if (data[i].number == num) {
                data[i].doorLock = 0
                notifyItemChanged(i)
            }
        }
    }
}

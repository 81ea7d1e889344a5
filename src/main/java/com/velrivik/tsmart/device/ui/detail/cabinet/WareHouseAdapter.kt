/*
 * Binds a list of cabinet slot records to RecyclerView rows. Each row shows the slot number,
 * abnormal marker, enable toggle, open-door control and battery details. The adapter keeps its own
 * copy of the list, plus an online flag and an unlock flag that apply to every row. Row taps go to
 * an optional OnFunctionListener. After the caller acts, it calls updateEnable or
 * updateOpeningDoor, which change the stored records in place and redraw only the matching rows.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.view.BatteryView
import com.velrivik.tsmart.sdk.entitys.WareHouseAbnormal
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo

/**
 * isUnlockAble is fixed at construction. When it is false, every row hides the open-door controls,
 * so openDoor can never be triggered.
 */
class WareHouseAdapter(val context: Context, val isUnlockAble: Boolean) : RecyclerView.Adapter<WareHouseAdapter.WareHouseHolder>() {

    /** 是否在线 **/
    var isOnline = true
    private val data = ArrayList<WareHouseInfo>()
    /**
     * While this is null, the row taps in onBindViewHolder do nothing.
     */
    var functionListener: OnFunctionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WareHouseHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.device_item_ware_house_list_2, parent, false)
        return WareHouseHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: WareHouseHolder, position: Int) {
        // This runs first, so the later btnOpenDoor.isEnabled assignments take precedence over the
        // online flag for that button.
        holder.setEnable(isOnline)
        val info = data[position]
        holder.tvNum.text = info.number.toString()
        // Any positive abnormalNum shows the marker and switches the number to the abnormal color
        // selector. Zero or a negative value hides the marker.
        if (info.abnormalNum > 0) {
            holder.tvAbnormal.visibility = View.VISIBLE
            holder.ivAbnormal.visibility = View.VISIBLE
            holder.tvNum.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.selector_color_for_cabinet_num_abnormal
                )
            )
        } else {
            holder.tvAbnormal.visibility = View.GONE
            holder.ivAbnormal.visibility = View.GONE
            holder.tvNum.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.selector_color_for_cabinet_num_normal
                )
            )
        }
        // An enable value of 0 means the slot is disabled, so the button offers 启用. Any other
        // value offers 禁用.
        if (info.enable == 0) {
            holder.enable.setBackgroundResource(R.drawable.selector_for_cabinet_disable)
            holder.enable.text = "启用"
            holder.enable.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            holder.enable.setBackgroundResource(R.drawable.selector_for_cabinet_enable)
            holder.enable.text = "禁用"
            holder.enable.setTextColor(Color.parseColor("#666666"))
        }
        if (isUnlockAble) {
            holder.btnOpenDoor.visibility = View.VISIBLE
            holder.tvOpenDoor.visibility = View.VISIBLE
            holder.ivOpenDoor.visibility = View.VISIBLE
            holder.btnOpenDoor.setBackgroundResource(R.drawable.selector_for_cabinet_open_door_2)
            // A doorLock of 0 is shown as an already open door, so the button is disabled. For
            // example, after updateOpeningDoor sets 0, the rebind greys out the button.
            if (info.doorLock == 0) {
                holder.btnOpenDoor.isEnabled = false
                holder.tvOpenDoor.setText(R.string.door_is_open)
                holder.ivOpenDoor.setImageResource(R.drawable.selector_open_door_pic)
            } else {
                holder.btnOpenDoor.isEnabled = true
                holder.tvOpenDoor.setText(R.string.open_door)
                holder.ivOpenDoor.setImageResource(R.drawable.selector_close_door_pic)
            }
        } else {
            holder.btnOpenDoor.visibility = View.GONE
            holder.tvOpenDoor.visibility = View.GONE
            holder.ivOpenDoor.visibility = View.GONE
        }

        // A slot counts as empty when warehouseStatus is 0, or when it is 5 and has no battery
        // code. Any other status shows the battery views.
        if (info.warehouseStatus == 0 || (info.warehouseStatus == 5 && TextUtils.isEmpty(info.batteryCode))) {
            // 仓位中无电池
            holder.tvEmpty.visibility = View.VISIBLE
            holder.battery.visibility = View.GONE
            holder.tvVoltage.visibility = View.GONE
            holder.tvElectricCurrent.visibility = View.GONE
            holder.tvWareHouseCode.visibility = View.GONE
            holder.copy.visibility = View.GONE
            Log.i("BatteryCodeLog", "tvWareHouseCode View.GONE")
        } else {
            holder.tvEmpty.visibility = View.GONE
            holder.battery.visibility = View.VISIBLE
            holder.tvVoltage.visibility = View.VISIBLE
            holder.tvElectricCurrent.visibility = View.VISIBLE
            holder.tvWareHouseCode.visibility = View.VISIBLE
            holder.copy.visibility = View.VISIBLE
            Log.i("BatteryCodeLog", "tvWareHouseCode View.VISIBLE")
            // Only status 2 draws the battery as not charging. Every other non-empty status,
            // including 5 with a code, draws it as charging.
            if (info.warehouseStatus == 2) {
                holder.battery.setIsChanging(false)
            } else {
                holder.battery.setIsChanging(true)
            }
            holder.battery.setSoc(info.soc.toInt())
            holder.battery.setIsOnline(isOnline)
        }
        // The code text is written only when a code exists. With a blank code, the view shows
        // the label alone.
        if (!TextUtils.isEmpty(info.batteryCode)) {
            holder.tvWareHouseCode.text = "电池编码：" + info.batteryCode
        } else {
            holder.tvWareHouseCode.text = "电池编码："
        }

        // Listeners are set again on every bind because holders are reused. Each lambda captures
        // this position's info object.
        holder.enable.setOnClickListener {
            // This passes the current enable value before any change. The caller is expected to
            // call updateEnable afterwards to flip it locally.
            functionListener?.enable(info.number, info.enable)
        }
        holder.btnOpenDoor.setOnClickListener {
            functionListener?.openDoor(info.number)
        }
        holder.layoutNum.setOnClickListener {
            functionListener?.checkAbnormal(info.wareHouseAbnormalArrayList)
        }
        holder.itemView.setOnClickListener {
            functionListener?.goToDetail(info)
        }
        // The raw values are joined as text, so a batteryVoltage of 48.5 shows as 电压：48.5V.
        holder.tvVoltage.text = "电压：" + info.batteryVoltage + "V"
        holder.tvElectricCurrent.text = "电流：" + info.chargingCurrent + "A"
        holder.copy.setOnClickListener {
            // If the clipboard service is unavailable, nothing is copied. The toast shows only
            // when the context is a CabinetDetailActivity.
            ContextCompat.getSystemService(context, ClipboardManager::class.java)?.let { cm ->
                val cd = ClipData.newPlainText("label", info.batteryCode)
                cm.setPrimaryClip(cd)
                (context as? CabinetDetailActivity)?.playToast(R.string.coped)
            }
        }
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * don't affect it. The element objects themselves are shared.
     */
    fun updateData(data: ArrayList<WareHouseInfo>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Every row reads isOnline, so the whole list is rebound rather than a single item.
     */
    fun setOnlineState(isOnline: Boolean) {
        this.isOnline = isOnline
        notifyDataSetChanged()
    }

    /**
     * This flips 0 to 1, and any non-zero value (for example 2) to 0. Every record with a matching
     * number is toggled and redrawn, so duplicate numbers each flip.
     */
    fun updateEnable(num: Int) {
        data.forEachIndexed { index, it ->
            if (it.number == num) {
                it.enable = if (it.enable == 0) 1 else 0
                notifyItemChanged(index)
            }
        }
    }

    /**
     * This marks each matching slot's door as open. The rebind then disables its open-door button.
     */
    fun updateOpeningDoor(num: Int) {
        data.forEachIndexed { index, it ->
            if (it.number == num) {
                it.doorLock = 0
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Callbacks for row actions. num is the slot number shown in the row, not the adapter
     * position.
     */
    interface OnFunctionListener {
        fun enable(num: Int, enable: Int)
        fun openDoor(num: Int)
        fun checkAbnormal(list: ArrayList<WareHouseAbnormal>)
        fun goToDetail(wareHouseInfo: WareHouseInfo)
    }

    /**
     * The child views are looked up once per inflated row and reused across binds.
     */
    class WareHouseHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutNum: LinearLayout = view.findViewById(R.id.layout_num)
        val tvNum: TextView = view.findViewById(R.id.tv_num)
        val tvAbnormal: TextView = view.findViewById(R.id.tv_abnormal)
        val ivAbnormal: ImageView = view.findViewById(R.id.iv_abnormal)
        val enable: TextView = view.findViewById(R.id.text_enable)
        val btnOpenDoor: View = view.findViewById(R.id.btn_open_door)
        val tvOpenDoor: TextView = view.findViewById(R.id.tv_open_door)
        val ivOpenDoor: ImageView = view.findViewById(R.id.iv_open_door)
        val battery: BatteryView = view.findViewById(R.id.battery)
        val tvEmpty: TextView = view.findViewById(R.id.tv_empty_cabinet)
        val tvVoltage: TextView = view.findViewById(R.id.tv_voltage)
        val tvElectricCurrent: TextView = view.findViewById(R.id.tv_electric_current)
        val tvWareHouseCode: TextView = view.findViewById(R.id.tv_ware_house_code)
        val copy: TextView = view.findViewById(R.id.text_copy)

        /**
         * The enabled state controls the selector colors and stops clicks on these child views.
         * layoutNum and itemView are left untouched, so checkAbnormal and goToDetail still fire
         * when offline.
         */
        fun setEnable(isEnable: Boolean) {
            tvNum.isEnabled = isEnable
            tvAbnormal.isEnabled = isEnable
            ivAbnormal.isEnabled = isEnable
            enable.isEnabled = isEnable
            btnOpenDoor.isEnabled = isEnable
            tvOpenDoor.isEnabled = isEnable
            ivOpenDoor.isEnabled = isEnable
            battery.isEnabled = isEnable
            tvEmpty.isEnabled = isEnable
            tvVoltage.isEnabled = isEnable
            tvElectricCurrent.isEnabled = isEnable
            tvWareHouseCode.isEnabled = isEnable
            copy.isEnabled = isEnable
        }
    }
}

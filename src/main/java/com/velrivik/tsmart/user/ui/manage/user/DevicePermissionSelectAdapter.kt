/*
 * Shows permissions as checkbox rows and keeps the checked ones as ids in the caller's selectedIds
 * list, which it changes in place. A row tap toggles that id, redraws the row and reports to the
 * listener whether all rows are checked. checkAll and checkNothing set the selection in bulk.
 * updateSelectedIds keeps only ids found in the current data, so when both change, updateData must
 * come first.
 */
package com.velrivik.tsmart.user.ui.manage.user

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.user.R

class DevicePermissionSelectAdapter(
  val context: Context,
  val data: ArrayList<UserPermission>,
  val selectedIds: ArrayList<String>,
) : RecyclerView.Adapter<DevicePermissionSelectAdapter.DeviceOperationViewHolder>() {

  /**
   * Optional; without it, selection changes are not reported.
   */
  private var onPermissionChangeListener: PermissionChangeListener? = null
  /**
   * When false, row taps are ignored, but checkAll, checkNothing and the update methods still
   * work.
   */
  private var clickable = true

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceOperationViewHolder {
    val itemView =
      LayoutInflater.from(context).inflate(
        R.layout.user_item_device_operation_permission, parent, false
      )
    return DeviceOperationViewHolder(itemView)
  }

  override fun getItemCount(): Int {
    return data.size
  }

  override fun onBindViewHolder(holder: DeviceOperationViewHolder, position: Int) {
    val operation = data[position]
    holder.tvDeviceOperation.text = operation.getName()
    // State comes only from selectedIds, so recycled rows are reset on each bind.
    holder.cbDeviceOperation.isChecked = selectedIds.contains(operation.getId())
    holder.itemView.setOnClickListener {
      if (!clickable) return@setOnClickListener
      // Removes the id if present, otherwise adds it, flipping one row per tap.
      if (selectedIds.contains(operation.getId())) selectedIds.remove(operation.getId())
      else selectedIds.add(operation.getId())
      notifyItemChanged(position)
      // Compares counts only: 4 permissions with 4 selected ids reports true.
      onPermissionChangeListener?.isAllChecked(data.size == selectedIds.size)
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  fun checkAll() {
    // Clearing first keeps one entry per data row even if some were already selected.
    selectedIds.clear()
    data.forEach {
      selectedIds.add(it.getId())
    }
    onPermissionChangeListener?.isAllChecked(true)
    notifyDataSetChanged()
  }

  @SuppressLint("NotifyDataSetChanged")
  fun checkNothing() {
    selectedIds.clear()
    onPermissionChangeListener?.isAllChecked(false)
    notifyDataSetChanged()
  }

  fun setClickable(clickable: Boolean) {
    this.clickable = clickable
  }

  @SuppressLint("NotifyDataSetChanged")
  fun updateData(data: ArrayList<UserPermission>) {
    // The selection is not touched, so ids of rows that are gone stay in selectedIds.
    this.data.clear()
    this.data.addAll(data)
    notifyDataSetChanged()
  }

  @SuppressLint("NotifyDataSetChanged")
  fun updateSelectedIds(selectedIds: ArrayList<String>) {
    this.selectedIds.clear()
    // Only keep ids that belong to the current permission list
    data.forEach { bean ->
      if (selectedIds.contains(bean.getId())) {
        this.selectedIds.add(bean.getId())
      }
    }
    // The listener is not told here; callers can read isAllChecked() afterwards.
    notifyDataSetChanged()
  }

  fun isAllChecked(): Boolean {
    return data.size == selectedIds.size
  }

  fun setOnPermissionChangeListener(onPermissionChangeListener: PermissionChangeListener) {
    this.onPermissionChangeListener = onPermissionChangeListener
  }

  class DeviceOperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cbDeviceOperation: CheckBox = itemView.findViewById(R.id.cb_device_operation)
    val tvDeviceOperation: TextView = itemView.findViewById(R.id.tv_device_operation)
  }

  interface PermissionChangeListener {
    fun isAllChecked(isAllChecked: Boolean)
  }

}

/*
 * Shows permissions as rows with a checkbox and keeps the checked ones as ids in selectedIds, a
 * list the caller passes in and which this adapter changes in place. A row tap toggles that row's
 * id, redraws the row and tells the listener whether every row is now checked. checkAll,
 * checkNothing, updateData and updateSelectedIds replace the data or the selection and redraw all
 * rows. setClickable turns row toggling off without blocking those bulk methods.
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

class DeviceOperationAdapter(
  val context: Context,
  val data: ArrayList<UserPermission>,
  val selectedIds: ArrayList<String>,
) : RecyclerView.Adapter<DeviceOperationAdapter.DeviceOperationViewHolder>() {

  /**
   * Optional; when unset, selection changes still happen but nobody is told.
   */
  private var onPermissionChangeListener: PermissionChangeListener? = null
  /**
   * When false, row taps do nothing; the bulk methods below still change the selection.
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
    // The checkbox only mirrors selectedIds, so a recycled row is reset on every bind.
    holder.cbDeviceOperation.isChecked = selectedIds.contains(operation.getId())
    holder.itemView.setOnClickListener {
      if (!clickable) return@setOnClickListener
      // An id already present is removed, otherwise added, so each tap flips exactly one row.
      if (selectedIds.contains(operation.getId())) selectedIds.remove(operation.getId())
      else selectedIds.add(operation.getId())
      notifyItemChanged(position)
      // All checked is decided by comparing counts: 3 permissions and 3 selected ids report true.
      onPermissionChangeListener?.isAllChecked(data.size == selectedIds.size)
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  fun checkAll() {
    // Clearing first means each id of data ends up added once, even if some were already selected.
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
    // Copies into the existing list so the adapter keeps the list object it was built with; the
    // selection is left untouched.
    this.data.clear()
    this.data.addAll(data)
    notifyDataSetChanged()
  }

  @SuppressLint("NotifyDataSetChanged")
  fun updateSelectedIds(selectedIds: ArrayList<String>) {
    // Takes every given id as is, including ids that are not in data.
    this.selectedIds.clear()
    this.selectedIds.addAll(selectedIds)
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

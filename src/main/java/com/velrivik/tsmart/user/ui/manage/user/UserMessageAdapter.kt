/*
 * Shows UserBasicInfo entries as RecyclerView rows with a round avatar, name, account and a flag
 * icon, and passes row clicks to listener. The adapter keeps its own list in data. updateData
 * replaces that list, moreData appends to it and removeUser deletes one entry by id, and each
 * change notifies the RecyclerView so rows are redrawn.
 */
package com.velrivik.tsmart.user.ui.manage.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo
import com.velrivik.tsmart.user.R

class UserMessageAdapter(val context: Context) :
    RecyclerView.Adapter<UserMessageAdapter.AdministratorsViewHolder>() {

    var listener: OnItemClickListener? = null
    var options =
        RequestOptions().placeholder(R.drawable.enterprise_logo) //占位图,
            .fallback(R.drawable.enterprise_logo) //url为空的时候显示的图片
            .error(R.drawable.enterprise_logo) //url请求错误时显示的图片

    val data = ArrayList<UserBasicInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdministratorsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.user_item_user_list, parent, false)
        return AdministratorsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AdministratorsViewHolder, position: Int) {
        val info = data[position]
        // The avatar request applies the shared placeholder and error options, then crops the
        // image to a circle.
        Glide.with(context)
            .load(info.avatar)
            .apply(options)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.ivIcon)
        holder.tvName.text = info.name
        holder.tvAccount.text = info.account
        // The view is set in both branches because row views are reused, and a flag left visible
        // would carry over to another user. Only isUse == 1 shows it.
        holder.forbiddenFlag.visibility = if (info.isUse == 1) View.VISIBLE else View.GONE

        // The listener is read when the row is clicked, so it may be set after binding; while it
        // is null, clicks do nothing.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(info)
        }
    }

    fun updateData(list: List<UserBasicInfo>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun moreData(list: ArrayList<UserBasicInfo>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun removeUser(userId: String) {
        // Only the first entry with a matching id is removed, and return stops the loop right
        // after the removal.
        data.withIndex().forEach {
            if (it.value.id == userId){
                data.remove(it.value)
                notifyItemRemoved(it.index)
                return
            }
        }
    }

    class AdministratorsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvAccount: TextView = view.findViewById(R.id.tv_account)
        val forbiddenFlag: ImageView = view.findViewById(R.id.forbidden_flag)
    }

    interface OnItemClickListener {
        fun onItemClick(userInfo: UserBasicInfo)
    }
}

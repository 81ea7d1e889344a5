/*
 * Binds CompanyBasicInfo rows to company list items: name, address, a flag icon and a circular
 * logo. It renders the list passed to its constructor and changes that list in place. updateData
 * replaces the rows and addData appends to them, and both then call a full notifyDataSetChanged.
 * Row taps go to the listener set through setOnCompanyClickListener.
 */
package com.velrivik.tsmart.user.ui.manage.company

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
import com.velrivik.tsmart.sdk.entitys.CompanyBasicInfo
import com.velrivik.tsmart.user.R

class CompanyMessageAdapter(
    val context: Context,
    val data: MutableList<CompanyBasicInfo>
) : RecyclerView.Adapter<CompanyMessageAdapter.CompanyViewHolder>() {
    /**
     * Null until set, so taps before then do nothing.
     */
    private var onCompanyClickListener: OnCompanyClickListener? = null
    /**
     * The same drawable shows while loading, when logoUrl is null (fallback) and when the load
     * fails.
     */
    var options: RequestOptions =
        RequestOptions()
            .placeholder(R.drawable.enterprise_logo)
            .fallback(R.drawable.enterprise_logo)
            .error(R.drawable.enterprise_logo)

    fun updateData(data: List<CompanyBasicInfo>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(moreData: List<CompanyBasicInfo>) {
        this.data.addAll(moreData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.user_item_company_list, parent, false)
        return CompanyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
        val vo = data[position]
        holder.tvCompanyName.text = vo.companyName
        holder.tvCompanyAddress.text = vo.companyAddress
        // Only an isUse value of exactly 1 shows the flag, and any other value hides it. This
        // matters for recycled views that showed it before.
        holder.forbiddenFlag.visibility = if (vo.isUse == 1) View.VISIBLE else View.GONE

        Glide.with(context)
            .load(vo.logoUrl)
            .apply(options)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.ivIcon)
        // A new listener capturing this row's item is set on each bind, so a recycled view reports
        // its current company.
        holder.itemView.setOnClickListener { onCompanyClickListener?.clickCompany(vo) }
    }

    class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCompanyName: TextView = view.findViewById(R.id.tv_company_name)
        val tvCompanyAddress: TextView = view.findViewById(R.id.tv_company_address)
        val forbiddenFlag: ImageView = view.findViewById(R.id.forbidden_flag)
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
    }

    interface OnCompanyClickListener {
        fun clickCompany(companyBasicInformation: CompanyBasicInfo)
    }

    fun setOnCompanyClickListener(onCompanyClickListener: OnCompanyClickListener) {
        this.onCompanyClickListener = onCompanyClickListener
    }
}

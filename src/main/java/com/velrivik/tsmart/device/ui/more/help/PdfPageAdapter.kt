/*
 * Holds rendered PDF pages as bitmaps and shows one bitmap per item; UsingHelpActivity uses it as
 * its ViewPager2 adapter. The adapter starts empty, and updateList replaces the whole list. The
 * public data list is also read from outside for the page count.
 */
package com.velrivik.tsmart.device.ui.more.help

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.tsmart.device.R

class PdfPageAdapter(private val context: Context) : RecyclerView.Adapter<PdfPageAdapter.PdfPageViewHolder>() {
    val data = ArrayList<Bitmap>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfPageViewHolder {
       return PdfPageViewHolder(LayoutInflater.from(context).inflate(R.layout.device_item_pdf_page,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PdfPageViewHolder, position: Int) {
        holder.page.setImageBitmap(data[position])
    }

     class PdfPageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val page: ImageView = view.findViewById(R.id.page)
    }
    /**
     * Copies the given bitmaps into the adapter's own list instead of keeping the caller's list.
     * It then redraws every item, since no diff is computed.
     */
    fun updateList(data:ArrayList<Bitmap>){
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }
}

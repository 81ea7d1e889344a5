/*
 * Shows a list of ExceptionIndex entries under a single header row in a RecyclerView. Position 0
 * is always the header, with view type 0, and each later position maps to data[position - 1] with
 * view type 1. getItemCount, getItemViewType and onBindViewHolder must all keep that one-row
 * offset. Item rows alternate between two background colours.
 */
package com.velrivik.tsmart.device.ui.more.exceptionIndex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.ExceptionIndex

class ExceptionIndexAdapter(val context: Context, val data: ArrayList<ExceptionIndex>) : RecyclerView.Adapter<ExceptionIndexAdapter.ExceptionIndexViewHolder>() {
    /**
     * Picks the layout by the type from getItemViewType: 0 inflates the header and any other value
     * an item row. attachToRoot is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExceptionIndexViewHolder {
        val view: View
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.device_exception_index_list_header, parent, false)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.device_item_exception_index, parent, false)
        }
        return ExceptionIndexViewHolder(view)
    }

    // One extra row for the header at position 0
    override fun getItemCount(): Int {
        return 1 + data.size
    }

    /**
     * The header at position 0 is left as inflated. For items, position 1 takes data[0]. Odd
     * positions (1, 3, ...) get white and even ones get the activity background, so the first item
     * is white. Holders are recycled, so both branches set the colour on every bind.
     */
    override fun onBindViewHolder(holder: ExceptionIndexViewHolder, position: Int) {
        if (position > 0) {
            val index = data[position - 1]
            holder.tvIndex.text = index.index.toString()
            holder.tvType.text = index.type.toString()
            holder.tvDes.text = index.describe
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.activityBackground))
            }

        }


    }

    /**
     * Returns 0 only for the header position and 1 for all others, which is the split that
     * onCreateViewHolder checks.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    /**
     * The three text views are looked up once per holder, so binding does not search the view
     * tree.
     */
    class ExceptionIndexViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvIndex: TextView = view.findViewById(R.id.tv_index)
        val tvType: TextView = view.findViewById(R.id.tv_type)
        val tvDes: TextView = view.findViewById(R.id.tv_des)
    }
}

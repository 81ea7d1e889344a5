/*
 * Wraps one row view for BaseRecyclerAdapter and finds its children by id, returning null when
 * absent.
 */
package com.velrivik.base.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <V : View> getView(res: Int): V? {
        return itemView.findViewById<V>(res)
    }
}

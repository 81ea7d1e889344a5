package com.velrivik.base.adapter

import android.view.View

/**
 * Click callbacks of BaseRecyclerAdapter for the child views listed in clickViewIds and
 * longClickViewIds; position is the row position at bind time.
 */
interface RecyclerItemClick<T> {
    fun onItemClick(adapter: BaseRecyclerAdapter<T>, v: View, position: Int)

    fun onItemLongClick(adapter: BaseRecyclerAdapter<T>, v: View, position: Int): Boolean
}

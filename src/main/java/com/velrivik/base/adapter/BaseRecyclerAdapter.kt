/*
 * A generic RecyclerView adapter over a mutable list. Subclasses fill each row in convert, and
 * every row is inflated from the same layout. On bind, it stores the row position in the tag of
 * each view listed in clickViewIds and longClickViewIds and makes the adapter their listener.
 * onClick and onLongClick read that tag back and report the row to clickListener. Each method that
 * changes the list sends the matching notify calls.
 */
package com.velrivik.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<BaseRecyclerHolder>, View.OnClickListener, View.OnLongClickListener {
    private lateinit var context: Context
    private var layoutRes: Int = 0
    /**
     * Assigning a new list triggers a full refresh through notifyDataSetChanged.
     */
    private var items: MutableList<T> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var clickListener: RecyclerItemClick<T>? = null
    /**
     * These ids are looked up in every bind; an id missing from the row is skipped by the safe
     * call.
     */
    var clickViewIds: ArrayList<Int>? = null
    var longClickViewIds: ArrayList<Int>? = null

    /**
     * The list is kept by reference, so addData and remove change the caller's list object.
     */
    constructor(context: Context, layoutResId: Int, data: MutableList<T>) : super() {
        this.context = context
        this.items = data
        this.layoutRes = layoutResId
    }

    constructor(context: Context, layoutRes: Int) : super() {
        this.context = context
        this.layoutRes = layoutRes
        items = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        return BaseRecyclerHolder(view)
    }

    override fun onBindViewHolder(holder: BaseRecyclerHolder, position: Int) {
        clickViewIds?.let {
            for (i in it) {
                // onClick and onLongClick cast this tag back to Int to report which row was
                // touched.
                holder.getView<View>(i)?.tag = position
                holder.getView<View>(i)?.setOnClickListener(this)
            }
        }
        longClickViewIds?.let {
            for (i in it) {
                holder.getView<View>(i)?.tag = position
                holder.getView<View>(i)?.setOnLongClickListener(this)
            }
        }
        // Listeners are wired before convert, so a subclass can still replace them for a specific
        // view.
        convert(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    abstract fun convert(holder: BaseRecyclerHolder, position: Int)

    /**
     * Later rows shift by one, so the range change rebinds them with new position tags; e.g.
     * inserting at 2 into 5 items gives size 6 and rebinds positions 2 to 5.
     */
    fun addData(position: Int, data: T) {
        items.add(position, data)
        notifyItemInserted(position)
        notifyItemRangeChanged(position, items.size - position)
        compatibilityDataSizeChanged(1)
    }

    fun addData(data: T) {
        items.add(data)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Positions at or past the end return null; a negative position is not checked and reaches the
     * list.
     */
    fun getItem(position: Int): T? {
        return if (position < items.size) items[position] else null
    }

    fun remove(position: Int) {
        if (position >= 0 && position < items.size) {
            items.removeAt(position)
            notifyItemRemoved(position)
            // Rebinding the shifted rows keeps their position tags in step with the list.
            notifyItemRangeChanged(position, items.size - position)
        }
    }

    fun removeAll() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * A full refresh happens only when the size equals size; after a single insert, that means the
     * list was empty before.
     */
    private fun compatibilityDataSizeChanged(size: Int) {
        if (items.size == size) {
            notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        // The tag comes from onBindViewHolder; a view without an Int tag would throw on the cast.
        clickListener?.onItemClick(this, v, v.tag as Int)
    }

    override fun onLongClick(v: View): Boolean {
        // Without a listener, this returns false and the long press is not consumed.
        return clickListener?.onItemLongClick(this, v, v.tag as Int) ?: false
    }
}

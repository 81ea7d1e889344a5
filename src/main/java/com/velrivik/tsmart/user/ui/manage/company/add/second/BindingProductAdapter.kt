/*
 * Lists products in a RecyclerView with a checkbox per row and keeps the chosen product ids in
 * selected. Each row's check state is derived from whether selected contains that row's id. A
 * click therefore only edits selected and asks for that row to be rebound. updateSelected replaces
 * the whole selection from outside and redraws every row.
 */
package com.velrivik.tsmart.user.ui.manage.company.add.second

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.tsmart.sdk.entitys.Product
import com.velrivik.tsmart.user.R

class BindingProductAdapter(val context: Context, val data: ArrayList<Product>) :
    RecyclerView.Adapter<BindingProductAdapter.BindingProductViewHolder>() {

    /**
     * Holds product ids, not positions; a click adds an id only when it is absent, so toggling by
     * click never stores the same id twice.
     */
    val selected = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingProductViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.user_item_binding_product, parent, false)
        return BindingProductViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BindingProductViewHolder, position: Int) {
        data[position].let { product ->
            holder.tvName.text = product.name
            holder.checkBox.isChecked = selected.contains(product.id)
            // Toggle the product's selection on item click
            holder.itemView.setOnClickListener {
                if (selected.contains(product.id)) {
                    selected.remove(product.id)
                } else {
                    selected.add(product.id)
                }
                // Rebinding the row is what moves the checkbox, since the click itself changes
                // only selected.
                notifyItemChanged(position)
            }
        }
    }

    fun updateSelected(selectedId: ArrayList<String>) {
        selected.clear()
        selected.addAll(selectedId)
        notifyDataSetChanged()
    }

    class BindingProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
    }
}

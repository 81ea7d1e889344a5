/*
 * Shows a checkable list of products followed by one extra select-all row, and keeps the chosen
 * product ids in a list. Binding reads that id list to set each checkbox. Clicks change the list
 * and ask for a redraw. Callers read the selection back as products, as ids or as a JSON string,
 * or replace the products or the selection wholesale.
 */
package com.velrivik.tsmart.user.ui.mine.configDocument

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.velrivik.tsmart.sdk.entitys.Product
import com.velrivik.tsmart.user.R

class ChooseProductAdapter(val context: Context, val data: ArrayList<Product>) :
    RecyclerView.Adapter<ChooseProductAdapter.BindingProductViewHolder>() {
    /**
     * Product ids currently checked. Row taps add or remove one id, and select-all adds only ids
     * that are not already present.
     */
    private var selectedProductIds: ArrayList<String> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        // The slot one past the last product is the select-all row (type 1). With three products,
        // position 3 is type 1 and positions 0 to 2 are type 0.
        return if (position == data.size) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingProductViewHolder {
        return BindingProductViewHolder(
            LayoutInflater.from(context)
                .inflate(
                    if (viewType == 1) R.layout.user_item_select_all else R.layout.user_item_binding_product,
                    parent,
                    false
                )
        )
    }

    /**
     * One extra slot for the select-all row, so an empty product list still shows that row.
     */
    override fun getItemCount() = data.size + 1

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: BindingProductViewHolder, position: Int) {
       if (position == data.size) {
            // Select-all shows checked when the number of selected ids equals the product count.
            // With zero products and nothing selected, 0 == 0, so it shows checked.
            holder.checkBox.isChecked = selectedProductIds.size == data.size
        } else if (position < data.size) {
            data[position].let {
                holder.tvName.text = it.name
                holder.checkBox.isChecked = selectedProductIds.contains(it.id)
            }
        }

        holder.itemView.setOnClickListener {
            if (position == data.size) {
                // When everything is already selected, select-all clears the selection; otherwise
                // it adds just the missing ids.
                if (selectedProductIds.size == data.size) {
                    selectedProductIds.clear()
                } else {
                    data.forEach {
                        if (!selectedProductIds.contains(it.id)) {
                            selectedProductIds.add(it.id)
                        }
                    }
                }
                // Any row's checkbox may have changed, so every row is rebound.
                notifyDataSetChanged()
            } else if (position < data.size) {
                data[position].let {
                    if (selectedProductIds.contains(it.id)) {
                        selectedProductIds.remove(it.id)
                    } else {
                        selectedProductIds.add(it.id)
                    }
                    // Only the tapped row is rebound.
                    notifyItemChanged(position)
                }
            }
        }
    }

    class BindingProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    /**
     * 获取已选择的绑定产品列表
     */
    fun getSelectedProducts(): List<Product> {
        // Result follows the order of data, not the order of selection, and selected ids with no
        // matching product are left out.
        return data.filter { selectedProductIds.contains(it.id) }
    }

    fun getSelectedProductIds(): List<String> {
        // Returns the adapter's own list rather than a copy, so it reflects later selection
        // changes.
        return selectedProductIds
    }

    fun getSelectedProductIdsStr(): String {
        // Serialises the ids as a JSON array of strings, for example ["a","b"].
        return Gson().toJson(selectedProductIds)
    }

    /**
     * 更新List数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateProductList(products: List<Product>) {
        // Clears and refills the list given at construction, so the caller's list changes too; the
        // selected ids are left as they are.
        data.clear()
        data.addAll(products)
        notifyDataSetChanged()
    }

    /**
     * 更新已选择的产品id
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedProduct(ids: List<String>) {
        // Replaces the whole selection with the given ids and rebinds every row, including
        // select-all.
        selectedProductIds.clear()
        selectedProductIds.addAll(ids)
        notifyDataSetChanged()
    }
}

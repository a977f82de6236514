/*
 * Backs a RecyclerView of sale items plus a loading row, keeping one mutable list in which a null
 * entry marks that row. Callers fill it with setItems or addItems, can append the loading row with
 * addLoadingItem and drop it with removeLastItem, which removes whatever entry is last. Binding
 * reports each position to the listener and forwards row clicks to it.
 */
package com.zalridor.android.view.sales.list

import android.os.Handler
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.view.sales.list.item.LoadingViewHolder
import com.zalridor.android.view.sales.list.item.SalesItemViewHolder

class SalesListAdapter(private val listener: Listener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nullable so the loading placeholder can sit in the same list; getItems hands out this list
     * itself, so edits through it skip the notify calls.
     */
    private val items = mutableListOf<SalesItemViewModel?>()

    fun addItems(itemsList: List<SalesItemViewModel>) {
        items.addAll(itemsList)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun getItems() = items

    fun removeLastItem() {
        if (items.size != 0) {
            items.removeAt(items.size - 1)
            // After removal, items.size equals the removed entry's former index, e.g. 5 entries
            // become 4 and index 4 is reported.
            notifyItemRemoved(items.size)
        }
    }

    fun isEmpty() = items.isEmpty()

    fun setItems(itemsList: List<SalesItemViewModel>) {
        items.clear()
        items.addAll(itemsList)
        notifyDataSetChanged()
    }

    fun addLoadingItem() {
        // The add and notify run later, in a message posted to the calling thread's looper, so
        // getItemCount or isEmpty right after this call still see the old size.
        Handler().post {
            items.add(null)
            notifyItemInserted(items.size - 1)
        }
    }

    override fun getItemCount(): Int = items.size

    // A null entry stands for the loading placeholder (view type 1)
    override fun getItemViewType(position: Int): Int = if (items[position] == null) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Called for every bound position, loading row included.
        listener?.onPositionBind(position)
        if (holder is SalesItemViewHolder) {
            items[position]?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            SalesItemViewHolder.Factory.create(parent, { item -> listener?.onItemClick(item) })
        } else {
            LoadingViewHolder.Factory.create(parent)
        }
    }

    interface Listener {
        fun onPositionBind(position: Int)
        fun onItemClick(item: SalesItemViewModel)
    }
}

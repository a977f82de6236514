/*
 * Holds the recommendation list for the grid and creates a RecommendationViewHolder for every row.
 * setItems replaces the whole list and rebinds everything. Each bind reports its position through
 * Listener.onPositionBound, and taps pass on only the item's id and shop.
 */
package com.zalridor.android.view.recommendations.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.util.Shop
import com.zalridor.android.view.recommendation.RecommendationItem

class RecommendationsAdapter(private val listener: Listener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<RecommendationItem?> = mutableListOf()

    interface Listener {
        fun onPositionBound(position: Int)
        fun onItemClicked(id: String, shop: Shop)
    }

    fun setItems(itemsList: List<RecommendationItem>) {
        items.clear()
        items.addAll(itemsList)
        // A full refresh, with no per-item diff, so every visible card is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // view type 1 marks an empty slot, 0 a regular item
        return when (items[position]) {
            null -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        listener?.onPositionBound(position)
        // A null entry reports its position, but its holder is not bound and keeps whatever it
        // showed before.
        if (holder is RecommendationViewHolder) {
            val item = items[position]
            if (item != null) {
                holder.bind(item, position)
            }
        }
    }

    /**
     * viewType is ignored here, so null slots get the same holder type as regular items.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecommendationViewHolder.create(parent) { item: RecommendationItem ->
            listener?.onItemClicked(item.id, item.shop)
        }
    }
}

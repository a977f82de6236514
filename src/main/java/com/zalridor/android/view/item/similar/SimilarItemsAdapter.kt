/*
 * Shared adapter for similar items that keeps the list, a price ceiling and an extra-info-missing
 * flag, hands all three to each holder on bind and sends taps to ItemActivity. The ItemViewModel
 * constructor derives all three from the item. The list constructor leaves maxPrice null and
 * routes taps to openErrorSimilarItem. updateItems swaps in the new list and redraws every row.
 */
package com.zalridor.android.view.item.similar

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.view.item.ItemActivity

abstract class SimilarItemsAdapter<T: SimilarItemViewHolder>: RecyclerView.Adapter<T>, View.OnClickListener, SimilarItemsUpdater {

    val context: Context
    private var items: List<SimilarItemViewModel>
    private var maxPrice: Double? = null
    private var extraInfoMissing: Boolean = false

    constructor(context: Context, item: ItemViewModel, similarViewType: SimilarViewType) : super() {
        this.items = item.similarItems
        this.context = context
        // A missing last price gives 0.0; only the list constructor leaves maxPrice null.
        maxPrice = item.lastPrice?.getMaxPriceInUserCurrency(item.shop) ?: 0.0
        extraInfoMissing = !item.isExtraInfoLoaded
    }

    constructor(context: Context, items: List<SimilarItemViewModel>) : super() {
        this.items = items
        this.context = context
        // Property initializers, including the false for useSecondaryClick below, run before this
        // body, so the true set here stays.
        this.useSecondaryClick = true
    }

    private var useSecondaryClick : Boolean = false
    private var listener: ItemBoundListener? = null

    fun setExtraInfoMissing(extraInfoMissing: Boolean) {
        this.extraInfoMissing = extraInfoMissing
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        holder.bind(items[position], position, maxPrice, extraInfoMissing)
        holder.setClickListener(this)
        listener?.onBound(position)
    }

    override fun updateItems(item: ItemViewModel) {
        this.items = item.similarItems
        extraInfoMissing = !item.isExtraInfoLoaded
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onClick(view: View) {
        // The position is read from the view's R.id.itemPosition tag, which must hold an Int or
        // the cast throws.
        val item = items[view.getTag(R.id.itemPosition) as Int]
        // Taps are ignored unless the context is an ItemActivity.
        val itemActivity = context as? ItemActivity
        if (useSecondaryClick)
            itemActivity?.openErrorSimilarItem(item)
        else
            itemActivity?.openSimilarItem(item)
    }

    interface ItemBoundListener {
        fun onBound(position: Int)
    }
}

/*
 * Base for similar-item rows: the adapter binds each one with its item, position, price ceiling
 * and its extra-info-missing flag (as visible), then sets itself as the click listener.
 */
package com.zalridor.android.view.item.similar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel

abstract class SimilarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: SimilarItemViewModel, position: Int, maxPrice: Double?, visible: Boolean)
    abstract fun setClickListener(clickListener: View.OnClickListener)
}

/*
 * Compact grid adapter that inflates item_similar_grid into CompactSimilarItemHolder and forwards
 * both constructor forms to the shared adapter, which owns the data, binding and clicks.
 */
package com.zalridor.android.view.item.similar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel

class SimilarItemsGridAdapter: SimilarItemsAdapter<CompactSimilarItemHolder> {
    constructor(context: Context, item: ItemViewModel, similarViewType: SimilarViewType): super(context, item, similarViewType)
    constructor(context: Context, items: List<SimilarItemViewModel>): super(context, items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompactSimilarItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_similar_grid, parent, false)
        return CompactSimilarItemHolder(view)
    }

    /**
     * There is nothing to reset, so releaseAdapter leaves a grid unchanged.
     */
    override fun clear() {}
}

/*
 * Detailed list adapter, always built from an ItemViewModel with the LIST type, that inflates
 * item_similar_list into DetailedSimilarItemHolder.
 */
package com.zalridor.android.view.item.similar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel

class SimilarItemsListAdapter(context: Context, item: ItemViewModel):
        SimilarItemsAdapter<DetailedSimilarItemHolder>(context, item, SimilarViewType.LIST) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailedSimilarItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_similar_list, parent, false)
        return DetailedSimilarItemHolder(view)
    }

    /**
     * Clears the extra-info-missing flag and rebinds every row, so holders then receive false for
     * it.
     */
    override fun clear() {
        setExtraInfoMissing(false)
        notifyDataSetChanged()
    }
}

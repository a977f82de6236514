/*
 * Lets the fragment push new data into, or reset, whichever adapter is current.
 */
package com.zalridor.android.view.item.similar

import com.zalridor.android.model.viewModel.item.ItemViewModel

interface SimilarItemsUpdater {
    fun updateItems(item: ItemViewModel)
    fun clear()
}

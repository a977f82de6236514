/*
 * Follows the same rule as LastPriceNewestFirst: items with no last price go first, then the
 * newest last-price dates. HistoryPresenter applies it before splitting items into unseen and seen
 * groups.
 */
package com.zalridor.android.view.favorites.list

import com.zalridor.android.model.viewModel.item.ItemViewModel

/**
 * Сначала недавно обновленные товары.
 */
internal object UnseenLastPriceNewestFirst : Comparator<ItemViewModel> {
    override fun compare(item1: ItemViewModel, item2: ItemViewModel): Int {
        return when {
            item1.lastPrice == null && item2.lastPrice == null -> 0
            item2.lastPrice == null -> 1
            item1.lastPrice == null -> -1
            else -> item2.lastPrice!!.date.toDouble().compareTo(item1.lastPrice!!.date)
        }
    }
}

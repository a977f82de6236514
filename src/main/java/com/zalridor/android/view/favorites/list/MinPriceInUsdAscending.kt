/*
 * Orders items cheapest first, by the minimum USD price of each item's last price for its shop.
 * Items with no last price go first.
 */
package com.zalridor.android.view.favorites.list

import com.zalridor.android.model.viewModel.item.ItemViewModel

/**
 * Сначала дешевые товары.
 */
internal object MinPriceInUsdAscending : Comparator<ItemViewModel> {
    override fun compare(item1: ItemViewModel, item2: ItemViewModel): Int =
        when {
            item1.lastPrice == null && item2.lastPrice == null -> 0
            item2.lastPrice == null -> 1
            item1.lastPrice == null -> -1
            else -> item1.lastPrice!!.getMinPriceInUsd(item1.shop).compareTo(item2.lastPrice!!.getMinPriceInUsd(item2.shop))
        }
}

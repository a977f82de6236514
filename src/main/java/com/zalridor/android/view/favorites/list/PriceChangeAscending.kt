/*
 * Orders items by priceChangeDouble in ascending order, so a value of -20.0 sorts before -5.0.
 */
package com.zalridor.android.view.favorites.list

import com.zalridor.android.model.viewModel.item.ItemViewModel

/**
 * Сначала товары с большей скидкой.
 */
internal object PriceChangeAscending : Comparator<ItemViewModel> {
    override fun compare(item1: ItemViewModel, item2: ItemViewModel): Int {
        return item1.priceChangeDouble.compareTo(item2.priceChangeDouble)
    }
}

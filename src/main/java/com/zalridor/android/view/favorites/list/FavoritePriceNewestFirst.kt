/*
 * Orders items by the date their favorite price was recorded, newest first, and puts items with no
 * favorite price ahead of all others.
 */
package com.zalridor.android.view.favorites.list

import com.zalridor.android.model.viewModel.item.ItemViewModel

/**
 * Сначала недавно добавленные в избранное товары.
 */
internal object FavoritePriceNewestFirst : Comparator<ItemViewModel> {
    override fun compare(item1: ItemViewModel, item2: ItemViewModel): Int {
        return when {
            item1.priceFav == null -> if (item2.priceFav == null) 0 else -1
            item2.priceFav == null -> 1
            else -> when {
                // Dates run in descending order: with dates 5 and 3, this returns -1, so the item
                // dated 5 sorts first.
                item2.priceFav!!.date < item1.priceFav!!.date -> -1
                item2.priceFav!!.date == item1.priceFav!!.date -> 0
                else -> 1
            }
        }
    }
}

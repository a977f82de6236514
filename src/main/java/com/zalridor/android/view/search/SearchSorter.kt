/*
 * Reorders search results for the chosen sort type by picking one key per item. Prices use the
 * AliExpress shop's USD figures, and Default returns the receiver list itself.
 */
package com.zalridor.android.view.search

import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.search.adapter.SortType

fun List<SearchItemViewModel>.sortItems(sort: SortType): List<SearchItemViewModel> {
    return when (sort) {
        SortType.LowestPrice -> {
            // Items with no price get a null key, which sorts first here and last in the
            // descending sorts.
            this.sortedBy { it.price?.getMinPriceInUsd(Shop.AliExpress) }
        }
        SortType.HighestPrice -> {
            this.sortedByDescending { it.price?.getMaxPriceInUsd(Shop.AliExpress) }
        }
        SortType.LargestDiscount -> {
            this.sortedByDescending { it.realSale }
        }
        SortType.Rating -> {
            this.sortedByDescending { it.rating }
        }
        SortType.Popular -> {
            this.sortedByDescending { it.orders }
        }
        SortType.Default -> {
            this
        }
    }
}

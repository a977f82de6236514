/*
 * Lists the sort orders chosen in the search header, each with an int code.
 */
package com.zalridor.android.view.search.adapter

enum class SortType(val value: Int) {
    Default(0),
    Popular(1),
    LowestPrice(2),
    LargestDiscount(3),
    HighestPrice(4),
    Rating(5)
}

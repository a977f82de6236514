/*
 * Favorites sort orders, each paired with a fixed integer value.
 */
package com.zalridor.android.view.favorites.list

enum class SortType(val value: Int) {
    RecentChange(0),
    RecentAdded(1),
    CheaperFirst(2),
    ByDiscount(3),
    UnseenFirst(4),
}

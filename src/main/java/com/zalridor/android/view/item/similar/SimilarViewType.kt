package com.zalridor.android.view.item.similar

/**
 * Layout of the similar items page; value is what AppPreferences stores.
 */
enum class SimilarViewType(val value: Int) {
    LIST(0),
    GRID(1),
    GRID_SMALL(2) }

/*
 * Lists the four tabs an item screen can show, in a fixed order.
 */
package com.zalridor.android.view.item

enum class ItemTab {
    REVIEWS,
    SELLER,
    PRICE,
    SIMILAR_ITEMS
}

/*
 * A search row holding one text entry, reported as ItemType.HistoryItem.
 */
package com.zalridor.android.view.search.item

import com.zalridor.android.view.search.items.ItemType

class HistoryItem(val text: String) : SearchRowItem {
    override val viewModelType: ItemType
        get() = ItemType.HistoryItem
}

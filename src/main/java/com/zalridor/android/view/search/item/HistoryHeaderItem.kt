/*
 * A data-less search row whose only content is ItemType.HistoryHeader.
 */
package com.zalridor.android.view.search.item

import com.zalridor.android.view.search.items.ItemType

class HistoryHeaderItem : SearchRowItem {
    override val viewModelType: ItemType
        get() = ItemType.HistoryHeader
}

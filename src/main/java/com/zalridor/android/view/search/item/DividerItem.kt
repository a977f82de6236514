/*
 * A data-less search row whose only content is ItemType.Divider.
 */
package com.zalridor.android.view.search.item

import com.zalridor.android.view.search.items.ItemType

class DividerItem : SearchRowItem {
    override val viewModelType: ItemType
        get() = ItemType.Divider
}

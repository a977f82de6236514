/*
 * A data-less search row whose only content is ItemType.Loader.
 */
package com.zalridor.android.view.search.item

import com.zalridor.android.view.search.items.ItemType

class LoaderItem : SearchRowItem {
    override val viewModelType: ItemType
        get() = ItemType.Loader
}

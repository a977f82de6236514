/*
 * A common type for search rows; viewModelType gives each row's ItemType.
 */
package com.zalridor.android.view.search.item

import com.zalridor.android.view.search.items.ItemType

interface SearchRowItem {
    val viewModelType: ItemType
}

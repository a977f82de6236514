/*
 * A text suggestion row carrying the suggestion, its category and a numeric id, reported as
 * ItemType.SuggestionText.
 */
package com.zalridor.android.view.search.item

import com.zalridor.android.view.search.items.ItemType

class SuggestionTextItem(
        val suggestion: String,
        val category: String,
        val id: Long
) : SearchRowItem {
    override val viewModelType: ItemType
        get() = ItemType.SuggestionText
}

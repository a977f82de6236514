/*
 * Callback through which view holders report a tap together with the row's model.
 */
package com.zalridor.android.view.search.items.holder

import com.zalridor.android.view.search.item.SearchRowItem

interface ItemClickListener {
    fun onItemClick(model: SearchRowItem)
}

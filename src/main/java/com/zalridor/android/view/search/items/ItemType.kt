/*
 * Lists the kinds of search rows, each paired with its own integer code, 0 through 9.
 */
package com.zalridor.android.view.search.items

enum class ItemType(val code: Int) {
    HistoryHeader(0),
    HistoryItem(1),
    PopularHeader(2),
    PopularItem(3),
    SuggestionHeader(4),
    SuggestionText(5),
    SuggestionItem(6),
    Loader(7),
    Divider(8),
    Autocomplete(9)
}

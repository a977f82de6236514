/*
 * Lists the places an item screen can be opened from; toString returns each constant's label.
 */
package com.zalridor.android.view.item

enum class ItemOpenType(private val label: String) {
    UNKNOWN("Unknown"),
    SHOP("Shop"),
    HISTORY("History"),
    FAVORITES("Favorites"),
    SALES("Sales"),
    SALES_WIDGET("Sales_widget"),
    INNER_SEARCH("Inner_search"),
    SEARCH("Search"),
    GLOBAL_SEARCH_IN_INNER_SEARCH("Inner_search_global"),
    PUSH_NOTIFICATION("Push"),
    ERROR_SIMILAR("Error_similar"),
    CLIPBOARD("Clipboard"),
    APPLINK("AppLink"),
    RECOMMENDATIONS("Recommendations");


    /**
     * Stored on the shared enum constant, so a change is seen by every later reader;
     * ItemPresenter.shareItem sets it to false.
     */
    var isEnabled = true

    override fun toString(): String {
        return label
    }
}

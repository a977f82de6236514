/*
 * Two filter tags whose toString returns a fixed label instead of the constant name.
 */
package com.zalridor.android.util.analytics

enum class FilterTag(private val label: String){
    SEARCH_FILTER("SearchFragment_Filter"),
    SALES_FILTER("SalesFragment_Filter");

    override fun toString(): String {
        return label
    }
}

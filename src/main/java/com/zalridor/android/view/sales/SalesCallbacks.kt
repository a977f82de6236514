/*
 * Callbacks the sales screen accepts for dialog actions, category price bounds and app bar
 * expansion.
 */
package com.zalridor.android.view.sales

interface SalesCallbacks {

    fun onDialogAction(position: Int, actionId: Int)
    fun updatePriceRange(categoryId: Long, minPrice: Int, maxPrice: Int)
    fun expandAppBar()

}

/*
 * Toolbar state and search controls that HomeFragment implements.
 */
package com.zalridor.android.view.home

interface SearchToolbarView {

    fun isFavoritesTabSelected(): Boolean

    fun showUpdatingState()

    fun hideUpdatingState()

    fun closeSearch()

    fun isSearchOpen(): Boolean
}

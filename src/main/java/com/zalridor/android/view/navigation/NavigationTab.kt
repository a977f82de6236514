/*
 * Bottom-bar tabs, each index being its pager page position.
 */
package com.zalridor.android.view.navigation

enum class NavigationTab(val index: Int) {
    HOME(0),
    SEARCH(1),
    SALES(2),
    SETTINGS(3)
}

/*
 * View callbacks a favorites screen provides: show an error, and remove or open an item identified
 * by shop and id.
 */
package com.zalridor.android.view.favorites.list

import com.zalridor.android.util.Shop
import com.zalridor.android.view.base.PresenterView

interface FavoritesCallbacks : PresenterView {
    fun showError()
    fun removeItem(shop: Shop, id: String)
    fun openItem(shop: Shop, id: String)
}

/*
 * Callbacks the presenter uses to drive the popup: a loaded item, a failed load, or opening the
 * item screen.
 */
package com.zalridor.android.view.clipboard

import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.view.base.PresenterView

interface ClipboardView : PresenterView {
    fun showItem(item: ItemViewModel)
    fun showError()
    fun openItem()
}

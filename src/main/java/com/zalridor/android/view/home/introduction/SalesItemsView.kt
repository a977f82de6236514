/*
 * View contract through which SalesPresenter hands the loaded sale items to the screen.
 */
package com.zalridor.android.view.home.introduction

import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.view.base.PresenterView

interface SalesItemsView : PresenterView {
    fun showSalesItems(items: List<SalesItemViewModel>)
}

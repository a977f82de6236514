/*
 * Abstract base for item-detail fragments: the host passes a Delegate that supplies the open type
 * and handles home navigation, and drives each subclass through the title, tab, refresh, showItem
 * and showConnecting hooks.
 */
package com.zalridor.android.view.item.detail

import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.item.ItemTab

abstract class ItemFragmentBase(val delegate: Delegate) : BaseFragment() {


    interface Delegate {
        fun getStateStore(): ItemOpenType

        fun onHomeClicked()
    }

    abstract fun showTitle()

    abstract fun resetTitle()

    override fun onDestroyView() {

        super.onDestroyView()

    }

    abstract fun getCurrentTab(): ItemTab?

    abstract fun refresh()

    abstract fun showItem(item: ItemViewModel?, openType: ItemSource)

    abstract fun showConnecting()

}

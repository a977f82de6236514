/*
 * Home introduction screen: it sets up the shared toolbar, asks SalesPresenter for popular sale
 * items and shows them through SalesWidget. As SalesItemsView and LoadingView it receives the
 * presenter's callbacks, and showLoading and hideLoading swap the toolbar title and spinner. The
 * widget and its description appear only when at least three items arrive. Any shorter list hides
 * both, including the empty one used on tablets or after a load error. Tapping the widget's sales
 * button moves NavigationActivity to its sales tab, and the right toolbar button opens
 * InstructionActivity.
 */
package com.zalridor.android.view.home.introduction

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.instruction.InstructionActivity
import com.zalridor.android.view.navigation.NavigationActivity
import com.zalridor.android.view.navigation.NavigationTab

class IntroductionFragment : PresenterFragment<SalesPresenter>(), SalesItemsView, LoadingView {
    override fun showLoading() {
        // Swaps the title to the updating text and shows the spinner; hideLoading reverses both
        // and restores the items title.
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.history_favorites_updating)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.items)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        settingsStore.logScreenView("IntroductionFragment", "HomeFragment")
    }

    override fun initViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(getStringById(R.string.items))
        // SRC_IN keeps the spinner drawable's shape but paints it in blue_01.
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).indeterminateDrawable.setColorFilter(getColorValue(R.color.blue_01), PorterDuff.Mode.SRC_IN)
        presenter.release()
        requireView().findViewById<RelativeLayout>(R.id.toolbarRightAppCompatButtonLayout).visibility = View.VISIBLE
        requireView().findViewById<AppCompatButton>(R.id.toolbarRightAppCompatButton).setOnClickListener { startActivity(Intent(requireContext(), InstructionActivity::class.java)) }
        // Tablets do not show the sales items, so nothing is loaded there.
        if (resources.getBoolean(R.bool.isTablet)) {
            showSalesItems(ArrayList())
        } else {
            presenter.loadSalesItems()
        }
        // The nullable lookup skips the delegate on layouts without salesWidget, and the tab
        // switch is skipped when the host is not a NavigationActivity.
        requireView().findViewById<SalesWidget?>(R.id.salesWidget)?.delegate = object : SalesWidget.SalesWidgetDelegate {
            override fun onSalesClicked() {
                (activity as? NavigationActivity)?.setCurrentTab(NavigationTab.SALES)
            }

        }
    }

    override fun showSalesItems(salesResultItems: List<SalesItemViewModel>) {
        // Three matches the fixed slots SalesWidget binds, so a list of two, for example, hides
        // the widget and description instead of showing a partial row.
        if (salesResultItems.size < 3) {
            view?.findViewById<SalesWidget?>(R.id.salesWidget)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.description).visibility = View.GONE
            return
        }
        view?.findViewById<SalesWidget?>(R.id.salesWidget)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.description).visibility = View.VISIBLE
        view?.findViewById<SalesWidget?>(R.id.salesWidget)?.setItems(salesResultItems)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_history_introduction
    }
}

/*
 * Shows the best-sales screen: a toolbar with an info popup, a child SalesItemsFragment list, a
 * sort spinner, a filter button and pull-to-refresh. The query state lives in filterModel. The
 * sort spinner and the filter dialog change it, update the spinner or filter icon, and then call
 * reloadSalesItems, which asks the child list to refresh. setupViews runs from onViewCreated each
 * time a view is created, wiring the controls before reading filterModel back into them. Dialog
 * requests arriving through onDialogAction become popups only while NavigationActivity reports the
 * sales tab as current.
 */
package com.zalridor.android.view.sales

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalridor.android.R
import com.zalridor.android.model.Filter
import com.zalridor.android.util.analytics.FilterTag
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.custom.OnItemClickSpinner
import com.zalridor.android.view.custom.dialogs.Dialogs
import com.zalridor.android.view.custom.filter.HotFilterDialogFragment
import com.zalridor.android.view.navigation.NavigationActivity
import com.zalridor.android.view.navigation.NavigationTab
import com.zalridor.android.view.sales.category.SortType
import com.zalridor.android.view.sales.items.SalesItemsFragment
import com.google.android.material.appbar.AppBarLayout

class SalesFragment2 : PresenterFragment<CategoryPresenter>(), SalesCallbacks {
    /**
     * Starts with no first parameter, popular sorting and the sales default filter; the icon and
     * spinner updates read this instance and the sort and filter handlers edit it.
     */
    private val filterModel = QueryParameters(null, SortType.Popular, Filter.salesFilter())
    /**
     * Created once with the fragment, from filterModel and index 0, so the same list instance is
     * re-attached by every setupViews across view recreations.
     */
    private val salesItemsFragment = SalesItemsFragment.FACTORY.newInstance(filterModel, 0)

    override fun getLayoutId() = R.layout.fragment_sales_without_categories

    override fun initViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDialogAction(requestCode: Int, actionId: Int) {
        // requestCode is ignored; only actionId decides which popup showDialog opens.
        showDialog(actionId)
    }

    override fun expandAppBar() {
        // requireView throws IllegalStateException when there is no view, so this only works
        // between onViewCreated and onDestroyView; the second argument animates the expansion.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
    }

    override fun updatePriceRange(price: Long, min: Int, max: Int) {
    }

    private fun setupViews() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.best_sales)

        val toolbarInfoIconLayout = requireView().findViewById<RelativeLayout>(R.id.toolbarInfoIconLayout)
        toolbarInfoIconLayout.visibility = View.VISIBLE
        toolbarInfoIconLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Dialogs().showSalesPopupDialog(activity)
            }
        })

        // The child list is attached before the controls are wired, and updateSortSelection runs
        // after setupSortSpinner so the spinner already has its adapter when its position is set.
        attachSalesItemsFragment()

        setupFilterButton()
        setupSortSpinner()
        setupSwipeRefresh()

        updateSortSelection()
        updateFilterIcon()
    }

    // Dialog requests are only handled while the sales tab is the current one
    private fun showDialog(actionId: Int) {
        val currentActivity = activity
        if (currentActivity is NavigationActivity && NavigationTab.SALES == currentActivity.getCurrentTab()) {
            // Action 10000 opens the not-found dialog. Its callback re-opens the filter dialog by
            // clicking the filter button, but only when the presenter's selected filter exists and
            // is not the default.
            if (10000 == actionId) {
                Dialogs().showHotNotFoundDialog(activity) {
                    val filter = presenter.getSelectedFilter()
                    if (filter != null && !filter.isDefault) {
                        requireView().findViewById<ImageView>(R.id.filterButton).callOnClick()
                    }
                }
            }
            // Action 10001 opens the no-internet dialog with an empty callback; any other actionId
            // shows nothing.
            if (10001 == actionId) {
                Dialogs().showNoInternetDialog(activity) {}
            }
        }
    }

    private fun attachSalesItemsFragment() {
        salesItemsFragment.setListener(this)

        // Added through this fragment's child manager.
        // commit() is asynchronous, so the child is not attached when this returns.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.salesItemsFragmentContainer, salesItemsFragment)
        transaction.commit()
    }

    private fun reloadSalesItems() {
        // Every sort, filter and pull-to-refresh change ends here, and the child reloads with the
        // query parameters it holds.
        salesItemsFragment.refresh()
    }

    private fun updateFilterIcon() {
        val filter = filterModel.filter
        // A null filter leaves the current icon untouched; a default filter shows the off icon and
        // any other filter shows the on icon.
        if (filter != null) {
            if (filter.isDefault) {
                requireView().findViewById<ImageView>(R.id.filterButton).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_hot_filter_off,
                        null
                    )
                )
            } else {
                requireView().findViewById<ImageView>(R.id.filterButton).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_hot_filter_on,
                        null
                    )
                )
            }
        }
    }

    private fun updateSortSelection() {
        val sortType = filterModel.sort
        // The sort code is used directly as the spinner position, so Popular (code 0) selects the
        // first entry; the order of sort_items_sales must follow the SortType codes.
        requireView().findViewById<OnItemClickSpinner>(R.id.sortTypeSpinner).setSelection(sortType.code)
    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.blue_01)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(object :
                SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The indicator is hidden at once rather than after loading, so the gesture
                    // only triggers the reload and shows no progress while it runs.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        false
                    reloadSalesItems()
                }
            })
    }

    private fun setupSortSpinner() {
        val options = R.layout.spinner_sales_item
        requireView().findViewById<OnItemClickSpinner>(R.id.sortTypeSpinner)
            .setAdapter(
                ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.sort_items_sales,
                    options
                )
            )
        requireView().findViewById<OnItemClickSpinner>(R.id.sortTypeSpinner)
            .setOnItemClickListener(
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        adapterView: AdapterView<*>?,
                        view: View?,
                        i: Int,
                        l: Long
                    ) {
                        // Maps the clicked position back through SortType.fromCode, the inverse of
                        // updateSortSelection; a position with no matching code throws
                        // NoSuchElementException.
                        filterModel.sort = SortType.fromCode(i)
                        reloadSalesItems()
                    }
                }
            )
    }

    private fun setupFilterButton() {
        requireView().findViewById<ImageView>(R.id.filterButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // With no filter in filterModel the button does nothing.
                filterModel.filter?.let { filter ->
                    val hotFilterDF = HotFilterDialogFragment.newInstance (filter)
                    hotFilterDF.setListener(object : HotFilterDialogFragment.Listener {
                        override fun onApply(filter: Filter) {
                            // The icon is recomputed from filterModel.filter; the filter passed to
                            // onApply is not read here.
                            updateFilterIcon()
                            reloadSalesItems()
                        }

                        override fun onReset() {
                            // Resets the filter object captured when the dialog opened, then
                            // refreshes the icon and the list as on apply.
                            filter.reset()
                            updateFilterIcon()
                            reloadSalesItems()
                        }

                        override fun onDismiss() {
                            settingsStore.logScreenView("SalesFragment", "SalesFragment")
                        }
                    })

                    // Request code 1003 registers this fragment as the dialog's target.
                    hotFilterDF.setTargetFragment(this@SalesFragment2, 1003)
                    settingsStore.logScreenViewByScreenName(FilterTag.SALES_FILTER, "SalesFragment")
                    // Shown with the activity's fragment manager. If activity is null nothing is
                    // shown, although the screen view has already been logged.
                    activity?.supportFragmentManager
                        ?.let { hotFilterDF.show(it, hotFilterDF.javaClass.name) }
                }
            }
        })
    }

    /**
     * Lets the parent screen reload the list without changing filterModel.
     */
    fun refreshFromParent() {
        reloadSalesItems()
    }
}

/** The name NavigationActivity uses for the sales screen without categories (A/B variant 2). */
typealias SalesWithoutCategoriesFragment = SalesFragment2

/*
 * Drives the sales screen: a horizontal category list and a ViewPager2 of category pages, kept in
 * step, plus a sort spinner, a filter button and swipe-to-refresh. All of these act on the
 * currently selected page. The presenter loads the categories and pushes them back through
 * showCategories and showQueryParameters, which fill the two lateinit adapters. Those adapters are
 * created in setupToolbar before loadCategories is called. Selecting a category tab tells the
 * presenter first, then reads back its sort and filter to update the spinner and the filter icon.
 * selectedPosition records the last selected page so refreshCurrentPage can find that page's
 * fragment and reload it.
 */
package com.zalridor.android.view.sales

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.zalridor.android.R
import com.zalridor.android.model.Filter
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.util.analytics.FilterTag
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.custom.dialogs.Dialogs
import com.zalridor.android.view.custom.OnItemClickSpinner
import com.zalridor.android.view.custom.filter.HotFilterDialogFragment
import com.zalridor.android.view.navigation.NavigationActivity
import com.zalridor.android.view.navigation.NavigationTab
import com.zalridor.android.view.sales.category.CategoryAdapter
import com.zalridor.android.view.sales.category.SalesPagerAdapter
import com.zalridor.android.view.sales.category.SortType
import com.zalridor.android.view.sales.items.SalesItemsFragment
import com.google.android.material.appbar.AppBarLayout
import androidx.core.content.res.ResourcesCompat
import java.util.Calendar

class SalesFragment : PresenterFragment<CategoryPresenter>(), SalesView, SalesCallbacks {

    /**
     * Index of the page last reported by onPageSelected; refreshCurrentPage uses it to look up the
     * page fragment.
     */
    private var selectedPosition: Int = 0

    /**
     * Assigned in setupViewPager and setupCategoriesList; showQueryParameters or showCategories
     * arriving before setup would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewPagerAdapter: SalesPagerAdapter
    private lateinit var categoriesAdapter: CategoryAdapter


    override fun getLayoutId() = R.layout.fragment_sales

    override fun initViews() {
        component.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Stores the current wall-clock time in milliseconds on every resume, not only on first
        // creation.
        dataRepository.setLastSalesOpenTime(Calendar.getInstance().timeInMillis)
        settingsStore.logScreenView("SalesFragment", "SalesFragment")
    }

    override fun onDialogAction(position: Int, actionId: Int) {
        // Actions for any page other than the presenter's selected index are dropped, so a
        // background page cannot raise a dialog.
        if (position == presenter.selectedIndex) {
            showDialog(actionId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Runs after setupToolbar so both adapters exist before the presenter's results are
        // delivered.
        presenter.loadCategories()
    }

    private fun setupToolbar() {

        // view!! is non-null here because setup runs from onViewCreated; calling these helpers
        // after the view is destroyed would throw.
        view!!.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.best_sales)

        view!!.findViewById<RelativeLayout>(R.id.toolbarInfoIconLayout).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.toolbarInfoIconLayout).setOnClickListener({
            Dialogs().showSalesPopupDialog(activity)
        })

        // The categories adapter is created before the pager because the pager's onPageSelected
        // callback calls categoriesAdapter.
        setupCategoriesList()
        setupViewPager()
        setupFilterButton()
        setupSortSpinner()
        setupSwipeRefresh()

    }

    private fun setupCategoriesList() {
        categoriesAdapter = CategoryAdapter {
            // A category tap moves the pager, whose page callback selects the tab; a tap on the
            // current page selects the tab directly.
            val viewPager = view!!.findViewById<ViewPager2>(R.id.viewPager)
            if (viewPager.currentItem != it) {
                viewPager.setCurrentItem(it, true)
            } else {
                selectCategoryTab(it)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.categoriesRecyclerView).adapter = categoriesAdapter
    }

    private fun setupViewPager() {
        viewPagerAdapter = SalesPagerAdapter(childFragmentManager, lifecycle)
        view!!.findViewById<ViewPager2>(R.id.viewPager).adapter = viewPagerAdapter
        // Keeps one neighbouring page on each side alive, so the adjacent category fragments stay
        // created.
        view!!.findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1

        view!!.findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Swipe-to-refresh is enabled only while the pager is idle, so the refresh gesture
                // cannot start during a horizontal drag or settle.
                setRefreshEnabled(state == ViewPager2.SCROLL_STATE_IDLE)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The item view may be null when that category is scrolled off screen; the adapter
                // receives it as given.
                categoriesAdapter.selectCategory(
                    position,
                    view!!.findViewById<RecyclerView>(R.id.categoriesRecyclerView).layoutManager?.findViewByPosition(position)
                )
                view!!.findViewById<RecyclerView>(R.id.categoriesRecyclerView).smoothScrollToPosition(position)
                selectCategoryTab(position)
                setSelectedPosition(position)
            }
        })
    }

    private fun setupSwipeRefresh() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.blue_01)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is hidden at once; the reload itself is left to the page fragment's
                // refresh.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                refreshCurrentPage()
            }
        })
    }

    private fun setupFilterButton() {
        view!!.findViewById<ImageView>(R.id.filterButton).setOnClickListener(FilterButtonListener())
    }

    private fun setupSortSpinner() {
        view!!.findViewById<OnItemClickSpinner>(R.id.sortTypeSpinner).adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.sort_items_sales,
            R.layout.spinner_sales_item
        )
        view!!.findViewById<OnItemClickSpinner>(R.id.sortTypeSpinner).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position is used directly as the SortType code, so the order of
                // R.array.sort_items_sales must match the codes; for example, position 2 becomes
                // SortType.fromCode(2). selectSortOption does the reverse with
                // setSelection(sort.code).
                presenter.setSortType(SortType.fromCode(position))
                refreshCurrentPage()
            }
        }
    }

    override fun showCategories(categories: List<CategoryViewModel>) {
        categoriesAdapter.setCategories(categories)
    }

    override fun showQueryParameters(queryParameters: List<QueryParameters>) {
        viewPagerAdapter.setParameters(queryParameters)
    }

    fun setRefreshEnabled(enabled: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = enabled
    }

    fun reload() {
        refreshCurrentPage()
    }

    private fun refreshFilterIcon() {
        // With no selected filter, the function returns early and the icon stays as it was.
        val filter = presenter.getSelectedFilter() ?: return
        if (filter.isDefault()) {
            view!!.findViewById<ImageView>(R.id.filterButton)
                .setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_hot_filter_off, null))
        } else {
            view!!.findViewById<ImageView>(R.id.filterButton)
                .setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_hot_filter_on, null))
        }
    }

    private fun selectSortOption() {
        // Moves the spinner to the newly selected category's sort; when the presenter has none,
        // the spinner is left unchanged.
        val sort = presenter.getSelectedSortType() ?: return
        view!!.findViewById<OnItemClickSpinner>(R.id.sortTypeSpinner).setSelection(sort.code)
    }

    fun refreshCurrentPage() {
        (viewPagerAdapter.findFragment(childFragmentManager, selectedPosition) as? SalesItemsFragment)?.let {
            it.refresh()
        }
    }

    private fun selectCategoryTab(position: Int) {
        // The presenter must switch first, so selectSortOption and refreshFilterIcon below read
        // the new category's sort and filter.
        presenter.selectCategory(position)
        // presenter.items[position] throws when position is outside the items list.
        settingsStore.logFirebaseEventWithString(
            AnalyticsEvent.salesCategorySelected,
            EventParam.value,
            presenter.items[position].category?.name
        )
        selectSortOption()
        refreshFilterIcon()
    }

    private fun showDialog(actionId: Int) {
        // Dialogs appear only while the navigation activity shows the sales tab. Action 10000
        // opens the hot-not-found dialog, and 10001 opens the no-internet dialog.
        if ((activity as? NavigationActivity)?.getCurrentTab() == NavigationTab.SALES) {
            if (actionId == 10000) {
                Dialogs().showHotNotFoundDialog(activity) {
                    presenter.getSelectedFilter()?.let { filter ->
                        if (!filter.isDefault()) {
                            // The confirm action reopens the filter dialog through
                            // FilterButtonListener, but only when a non-default filter is active.
                            this.view!!.findViewById<ImageView>(R.id.filterButton).callOnClick()
                        }
                    }
                }
            }
            if (actionId == 10001) {
                Dialogs().showNoInternetDialog(activity) { }
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun updatePriceRange(
        categoryId: Long,
        minPrice: Int,
        maxPrice: Int
    ) {
        // categoryId must match a category in presenter.items; first throws NoSuchElementException
        // otherwise.
        val queryParameters = presenter?.items?.first { it.category?.id == categoryId }
        queryParameters?.filter?.let {
            it.minPrice = minPrice
            it.maxPrice = maxPrice
            // Pulls the chosen range inside the new bounds. For example, with bounds 100..500 and
            // a selection of 50..700, startPrice becomes 100 and endPrice becomes 500.
            if (it.startPrice < minPrice) {
                it.startPrice = minPrice
            }
            if (it.endPrice > maxPrice) {
                it.endPrice = maxPrice
            }
        }
    }

    override fun expandAppBar() {
        // Expands the app bar with animation.
        view!!.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
    }

    /**
     * Opens HotFilterDialogFragment on the selected category's Filter and refreshes the icon and
     * the current page when the dialog reports back.
     */
    private inner class FilterButtonListener : View.OnClickListener{

        private inner class FilterDialogCallback(val filter: Filter) : HotFilterDialogFragment.Listener {

            /**
             * newFiter is not read; the icon and page are refreshed from the presenter's selected
             * filter.
             */
            override fun onApply(newFiter: Filter) {
                // apply filter
                refreshFilterIcon()
                refreshCurrentPage()
            }

            override fun onReset() {
                // restore default filter
                filter.reset()
                refreshFilterIcon()
                refreshCurrentPage()
            }

            override fun onDismiss() {
                // Logs the sales screen view again once the filter dialog closes, since opening it
                // logged the filter screen instead.
                settingsStore.logScreenView("SalesFragment", "SalesFragment")
            }
        }

        override fun onClick(v: View?) {
            presenter.getSelectedFilter()?.let {
                val dialogFragment = HotFilterDialogFragment
                    .newInstance(it)
                dialogFragment.setListener(FilterDialogCallback(it))
                // Registers this fragment as the dialog's target with request code 1003.
                dialogFragment.setTargetFragment(this@SalesFragment,1003)
                settingsStore.logScreenViewByScreenName(
                    FilterTag.SALES_FILTER,
                    "SalesFragment"
                )
                // The dialog is shown only while an activity is attached, tagged with its class
                // name.
                activity?.supportFragmentManager?.let {
                    dialogFragment.show(
                        it,
                        dialogFragment.javaClass.name
                    )
                }
            }
        }
    }

}

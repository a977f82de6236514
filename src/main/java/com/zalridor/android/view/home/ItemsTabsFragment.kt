/*
 * Hosts a ViewPager with up to three pages (recommendations, favorites and history), each present
 * only when its flag is set. onCreate reads the flags from the arguments. onViewCreated builds an
 * ItemsPagerAdapter from them, binds the TabLayout to the pager and styles the tabs in the
 * adapter's page order. ItemsView display calls go to the adapter, which passes them to the
 * favorites and history pages, while ItemsListener events go up to the parent fragment.
 * setTabFlags changes the flags and marks the pager for a rebuild on the next onAttach.
 */
package com.zalridor.android.view.home

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.favorites.list.FavoritesFragment
import com.zalridor.android.view.favorites.list.HistoryFragment
import com.zalridor.android.view.injection.RecommendationsFragment
import com.zalridor.android.view.item.ItemOpenType
import kotlinx.android.synthetic.main.fragment_home_tabs.*

class ItemsTabsFragment : BaseFragment(), ItemsView, ItemsView.ItemsListener, ViewPager.OnPageChangeListener {

    companion object Factory: Any() {

        /**
         * These keys must match the ones read back in onCreate.
         */
        fun newInstance(hasHistory: Boolean, favorites: Boolean, recommendations: Boolean): ItemsTabsFragment {
            val fragment = ItemsTabsFragment()
            val args = Bundle()
            // setTabFlags overwrites these same keys, so a fragment recreated from its arguments
            // reads the latest flags.
            args.putBoolean("arg_has_history", hasHistory)
            args.putBoolean("arg_has_favorites", favorites)
            args.putBoolean("arg_has_recommendations", recommendations)
            fragment.arguments = args
            return fragment
        }
    }

    // The three flags are set from the arguments in onCreate or by setTabFlags and read by
    // setupViewPager, so a change made after the view exists has no effect until the pager is
    // rebuilt.
    private var hasHistory = false

    private var hasFavorites = false

    private var hasRecommendations = false
    // True once setTabFlags has changed any flag; onAttach clears it and rebuilds the pager only
    // if a view already exists.
    private var needsRebuild = false

    // Assigned in setupViewPager, which runs from onViewCreated, so any method that forwards to
    // it, such as isSearchShown or showItems, throws if called before the view is created.
    private lateinit var viewPagerAdapter: ItemsPagerAdapter
    // Null until onAttach finds a parent that listens; every forward below checks it first.
    private var listener: ItemsView.ItemsListener? = null
    // Number of tabs configureTabs walked through, from 0 to 3; it bounds the loop in
    // updateTabColors.
    private var tabCount = 0

    override fun getLayoutId() = com.zalridor.android.R.layout.fragment_home_tabs

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    // Must run after tabLayout.setupWithViewPager has made one tab per adapter page. Tabs are
    // matched to pages by counting through the flags in the order the adapter adds its pages.
    // Example: recommendations off, favorites and history on gives favorites at tab 0, history at
    // tab 1 and tabCount 2.
    private fun configureTabs() {
        // The ripple uses grey_04 for enabled tabs; this list names no other state.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled))
        val colors = intArrayOf(ContextCompat.getColor(requireContext(), R.color.grey_04))
        val colorStateList = ColorStateList(states, colors)
        tabLayout.setTabRippleColor(colorStateList)
        // When the TabLayout's first child is a LinearLayout, mode 2 (SHOW_DIVIDER_MIDDLE) with a
        // 1x1 grey drawable draws a thin divider between neighbouring children only, with none at
        // either end.
        val childAt = tabLayout.getChildAt(0)
        if (childAt is LinearLayout) {
            childAt.setShowDividers(2)
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(ContextCompat.getColor(requireContext(), R.color.grey_02))
            gradientDrawable.setSize(1, 1)
            childAt.setDividerPadding(0)
            childAt.setDividerDrawable(gradientDrawable)
        }
        var tabIndex = 0
        if (hasRecommendations) {
            // tabIndex++ reads the index and then advances it, so each enabled flag claims the
            // next tab; a null tab gets no custom view but still uses up its index.
            val tab = tabLayout.getTabAt(tabIndex++)
            if (tab != null) {
                tab.setCustomView(R.layout.tab_recommendations)
            }
        }
        if (hasFavorites) {
            val tab = tabLayout.getTabAt(tabIndex++)
            if (tab != null) {
                tab.setCustomView(R.layout.tab_favorites)
            }
        }
        if (hasHistory) {
            val tab = tabLayout.getTabAt(tabIndex++)
            if (tab != null) {
                tab.setCustomView(R.layout.tab_history)
            }
        }
        tabCount = tabIndex
        // Highlights tab 0 at setup; later changes arrive through onPageSelected.
        updateTabColors(0)
    }

    // Gives the view with id text in each custom tab black_01 when its index equals selectedTab
    // and grey_03 otherwise. Tabs lacking a custom view or that text view are left as they are,
    // and an index outside 0 until tabCount leaves every tab grey.
    private fun updateTabColors(selectedTab: Int) {
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val view = tab.customView
                if (view != null) {
                    val textView = view.findViewById<TextView>(R.id.text)
                    if (textView != null) {
                        textView.setTextColor(if (i == selectedTab) ContextCompat.getColor(requireContext(), R.color.black_01) else ContextCompat.getColor(requireContext(), R.color.grey_03))
                    }
                }
            }
        }
    }

    // Order matters. The adapter must be set before setupWithViewPager, which builds the tabs from
    // it, and configureTabs needs those tabs. On a rebuild this replaces the adapter, so later
    // forwarded calls reach the new adapter's pages.
    private fun setupViewPager() {
        viewPagerAdapter = ItemsPagerAdapter(childFragmentManager, requireContext(), hasHistory, hasFavorites, hasRecommendations)
        viewPager.setAdapter(viewPagerAdapter)
        viewPager.addOnPageChangeListener(this)
        // With at most three pages, no page is ever more than two away from the current one, so a
        // limit of 3 keeps all of them instantiated once created.
        viewPager.setOffscreenPageLimit(3)
        tabLayout.setupWithViewPager(viewPager)
        configureTabs()
    }

    override fun setSearchQuery(query: String) {
        viewPagerAdapter.setSearchQuery(query)
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {
    }

    // Recolors the tabs for the newly selected page, then tells the parent the page changed.
    override fun onPageSelected(i: Int) {
        updateTabColors(i)
        listener?.onPageChanged()
    }

    override fun onPageScrollStateChanged(i: Int) {
    }

    // Both the favorites and the history page receive this.
    override fun showItemDetails(shop: Shop, id: String) {
        viewPagerAdapter.showItemDetails(shop, id)
    }

    // Unlike showItemDetails, only the favorites page receives this.
    fun openItemDetails(shop: Shop, id: String) {
        viewPagerAdapter.showFavoritesItemDetails(shop, id)
    }

    override fun showItems(items: List<ItemViewModel>) {
        viewPagerAdapter.showItems(items)
    }

    override fun onScrollEnd() {
        listener?.onScrollEnd()
    }

    override fun setLoading(isLoading: Boolean) {
        viewPagerAdapter.setLoading(isLoading)
    }

    override fun showEmptyState() {
        viewPagerAdapter.showEmptyState()
    }

    override fun showSearchResults(items: List<SearchItemViewModel>) {
        viewPagerAdapter.showSearchResults(items)
    }

    // These ItemsListener methods pass each event unchanged to the parent listener, or drop it
    // when there is none.
    override fun onPageChanged() {
        if (listener != null) {
            listener!!.onPageChanged()
        }
    }

    override fun onItemClicked(shop: Shop, id: String) {
        if (listener != null) {
            listener!!.onItemClicked(shop, id)
        }
    }

    override fun onItemSourceSelected(id: String, shop: Shop, source: ItemOpenType) {
        if (listener != null) {
            listener!!.onItemSourceSelected(id, shop, source)
        }
    }

    override fun onItemAction(shop: Shop, id: String) {
        if (listener != null) {
            listener!!.onItemAction(shop, id)
        }
    }

    // The listener is set only when the parent fragment implements ItemsListener, and callbacks are otherwise
    // dropped. A pending rebuild from setTabFlags is applied here.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is ItemsView.ItemsListener) {
            listener = parentFragment as ItemsView.ItemsListener
        }
        if (needsRebuild) {
            needsRebuild = false
            // On the first attach there is no view yet, so only the flag is cleared and
            // onViewCreated later builds the pager with the new flags.
            if (view != null) {
                setupViewPager()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the flags keep their current values (false unless setTabFlags ran),
        // and the pager then gets no pages.
        val args = arguments
        if (args != null) {
            hasRecommendations = args.getBoolean("arg_has_recommendations")
            hasFavorites = args.getBoolean("arg_has_favorites")
            hasHistory = args.getBoolean("arg_has_history")
        }
    }

    // True only while the shown page is the favorites page; false before the pager has set a
    // primary item.
    fun isSearchShown(): Boolean {
        return viewPagerAdapter.currentFragment is FavoritesFragment
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Removing everything after super means the savedInstanceState later handed back to this
        // fragment carries none of it.
        outState.clear()
    }

    // Records the flags both in fields and in the arguments, so a fragment recreated from its
    // arguments reads them in onCreate. Example: calling (true, true, true) while history was
    // false sets needsRebuild; a repeat call with the same values leaves the flag as it is. When
    // arguments is null, the writes are skipped.
    fun setTabFlags(recommendations: Boolean, favorites: Boolean, history: Boolean) {
        if (recommendations != hasRecommendations || favorites != hasFavorites || history != hasHistory) {
            needsRebuild = true
        }
        hasRecommendations = recommendations
        hasFavorites = favorites
        hasHistory = history
        arguments?.putBoolean("arg_has_recommendations", recommendations)
        arguments?.putBoolean("arg_has_favorites", favorites)
        arguments?.putBoolean("arg_has_history", history)
    }

   // Makes one page per enabled flag and implements ItemsView by passing each call to whichever
   // favorites and history pages exist; the recommendations page receives none of them. Behavior 1
   // (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) lets only the shown page reach the resumed state.
   class ItemsPagerAdapter(fragmentManager: FragmentManager, context: Context, hasHistory: Boolean, hasFavorites: Boolean, hasRecommendations: Boolean) : FragmentPagerAdapter(fragmentManager, 1), ItemsView {
        /**
         * Set by setPrimaryItem to the page being shown; read by isSearchShown.
         */
        var currentFragment: Fragment? = null
            private set
        /**
         * Pages in tab order, filled once in init; getCount and getItem read it, so its order must
         * match the order configureTabs assumes.
         */
        private val fragments = ArrayList<Fragment>()
        /**
         * Each field points at the page of its kind: it is set in init and then replaced by
         * instantiateItem with the instance the pager actually uses. It stays null when that kind
         * is disabled.
         */
        private var recommendationsFragment: RecommendationsFragment? = null
        private var favoritesFragment: FavoritesFragment? = null
        private var historyFragment: HistoryFragment? = null
        override fun getCount(): Int {
            return fragments.size
        }

        override fun setSearchQuery(query: String) {
            if (favoritesFragment != null) {
                favoritesFragment!!.setSearchQuery(query)
            }
            if (historyFragment != null) {
                historyFragment!!.setSearchQuery(query)
            }
        }

        override fun showItemDetails(shop: Shop, id: String) {
            if (favoritesFragment != null) {
                favoritesFragment!!.showItemDetails(shop, id)
            }
            if (historyFragment != null) {
                historyFragment!!.showItemDetails(shop, id)
            }
        }

        override fun showItems(items: List<ItemViewModel>) {
            if (favoritesFragment != null) {
                favoritesFragment!!.showItems(items)
            }
            if (historyFragment != null) {
                historyFragment!!.showItems(items)
            }
        }

        override fun setLoading(isLoading: Boolean) {
            if (favoritesFragment != null) {
                favoritesFragment!!.setLoading(isLoading)
            }
            if (historyFragment != null) {
                historyFragment!!.setLoading(isLoading)
            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            // Every item this adapter instantiates is a Fragment, so the cast holds.
            currentFragment = item as Fragment
            super.setPrimaryItem(container, position, item)
        }

        override fun showEmptyState() {
            if (favoritesFragment != null) {
                favoritesFragment!!.showEmptyState()
            }
            if (historyFragment != null) {
                historyFragment!!.showEmptyState()
            }
        }

        override fun showSearchResults(items: List<SearchItemViewModel>) {
            if (favoritesFragment != null) {
                favoritesFragment!!.showSearchResults(items)
            }
            if (historyFragment != null) {
                historyFragment!!.showSearchResults(items)
            }
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        // A page is tagged by its kind, not its position, so a tab added on a rebuild gets its own page.
        override fun getItemId(position: Int) = fragments[position].javaClass.name.hashCode().toLong()

        /**
         * Once the tabs are rebuilt, the pager shows the pages its fragment manager already holds
         * rather than those made in init, so the fields follow the page actually shown.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            // Pages of any other type leave all three fields unchanged.
            when (fragment) {
                is RecommendationsFragment -> recommendationsFragment = fragment
                is FavoritesFragment -> favoritesFragment = fragment
                is HistoryFragment -> historyFragment = fragment
            }
            return fragment
        }

        fun showFavoritesItemDetails(shop: Shop, id: String) {
            if (favoritesFragment != null) {
                favoritesFragment!!.showItemDetails(shop, id)
            }
        }

        /**
         * Runs after the property initializers above it, so fragments is already an empty list
         * here. Pages are added in recommendations, favorites, history order, which is the order
         * configureTabs counts in.
         */
        init {
            if (hasRecommendations) {
                recommendationsFragment = RecommendationsFragment()
                fragments.add(recommendationsFragment!!)
            }
            if (hasFavorites) {
                favoritesFragment = FavoritesFragment()
                fragments.add(favoritesFragment!!)
            }
            if (hasHistory) {
                historyFragment = HistoryFragment()
                fragments.add(historyFragment!!)
            }
        }
    }
}

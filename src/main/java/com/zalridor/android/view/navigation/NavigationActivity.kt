/*
 * Hosts the app's four main screens in a ViewPager2 with user swiping turned off, so a custom
 * bottom bar alone decides which page shows. Tab changes flow through setCurrentTab, which keeps
 * currentTab, the pager position and the bar's selection in step. The nested adapter builds one
 * fragment per tab and keeps direct references, so the activity can call into those pages for
 * search, refresh and back handling. Back presses unwind inner page state before leaving a tab,
 * and the AliExpress bar item only logs analytics and opens the store without changing tabs.
 */
package com.zalridor.android.view.navigation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalridor.android.R
import com.zalridor.android.util.RatingPromptHelper
import com.zalridor.android.util.ReferralLinkManager
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent as YandexEvent
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.view.base.BaseActivity
import com.zalridor.android.view.homepage.HomeFragment
import com.zalridor.android.view.navigation.ui.CustomBottomNavigationView
import com.zalridor.android.view.sales.SalesFragment
import com.zalridor.android.view.sales.SalesWithoutCategoriesFragment
import com.zalridor.android.view.search.SearchFragment
import com.zalridor.android.view.settings.SettingsFragment
import kotlinx.android.synthetic.main.activity_navigation.*

class NavigationActivity: BaseActivity() {

    // Public lateinit, so it must be set before the AliExpress item is tapped, or the access in
    // trackAliExpressOpened throws.
    lateinit var referralLinkManager: ReferralLinkManager

    private lateinit var navView: CustomBottomNavigationView

    private lateinit var navigationViewPagerAdapter: NavigationPagerAdapter
    // Changed only in setCurrentTab; every back and analytics decision reads it, so writing it
    // anywhere else would desync it from the pager.
    private var currentTab = NavigationTab.HOME

    companion object {
        const val EXTRA_OPEN_SALES = "EXTRA_OPEN_SALES"

        init {
            // Runs once when the class is first loaded, before any instance inflates its layout,
            // enabling vector drawables from resources app-wide.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    // Reports "from favorites" only when HOME is the current tab and the home page is showing
    // results; every other case reports "from history". It then opens the store without touching
    // currentTab or the pager.
    private fun trackAliExpressOpened() {
        if (currentTab == NavigationTab.HOME) {
            if (navigationViewPagerAdapter.isHomeOpenedFromFavorites()) {
                settingsStore.logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromFavorites)
                settingsStore.reportYandexEvent(YandexEvent.aliAppOpenedFromFavorites)
            } else {
                settingsStore.logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromHistory)
                settingsStore.reportYandexEvent(YandexEvent.aliAppOpenedFromHistory)
            }
        } else {
            settingsStore.logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromHistory)
            settingsStore.reportYandexEvent(YandexEvent.aliAppOpenedFromHistory)
        }

        referralLinkManager.openAliExpressHome()
    }

    override fun getLayoutId(): Int = R.layout.activity_navigation

    // Performs dependency injection as the view setup step.
    override fun initViews() = getComponent().inject(this)

    fun getCurrentTab() = currentTab

    fun refreshPages() = navigationViewPagerAdapter.refreshAllFragments()

    // Home is refreshed only when entering HOME from another tab: SALES to HOME refreshes, HOME to
    // HOME does not.
    fun setCurrentTab(value: NavigationTab) {
        // Captured before currentTab is overwritten, since the refresh test needs the old value.
        val previousTab = currentTab
        if (previousTab != NavigationTab.HOME && value == NavigationTab.HOME) {
            navigationViewPagerAdapter.getHomeFragment().refreshIfLoggedIn()
        }
        currentTab = value
        // Jumps straight to the page with no scroll animation; the enum index doubles as the page
        // position.
        viewPager.setCurrentItem(value.index, false)
        // Keeps the bar's highlight correct when the switch comes from code, such as openSearch or
        // onBackPressed, rather than a tap.
        navView.setSelectedItem(value)
    }

    // Delivers the query to the adapter's held SearchFragment first, then shows that page.
    fun openSearch(query: String) {
        navigationViewPagerAdapter.getSearchFragment().searchQuery(query)
        setCurrentTab(NavigationTab.SEARCH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 201 from any launched activity sends the user back to HOME.
        if (resultCode == 201) {
            setCurrentTab(NavigationTab.HOME)
        }
    }

    // Checked in order: settings back stack, open search, any non-home tab, home items page, then
    // default. From SEARCH with a search open, presses go clear search, then HOME, then home
    // scroll-to-top if it has an items page, then leave the activity.
    override fun onBackPressed() {
        // Settings sub-screens are popped first, so leaving the tab only happens once its back
        // stack is empty.
        if (currentTab == NavigationTab.SETTINGS && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }

        if (currentTab == NavigationTab.SEARCH && navigationViewPagerAdapter.canSearchGoBack()) {
            navigationViewPagerAdapter.resetSearchFragment()
        } else if (currentTab != NavigationTab.HOME) {
            setCurrentTab(NavigationTab.HOME)
        } else if (navigationViewPagerAdapter.canHomeGoBack()) {
            navigationViewPagerAdapter.resetHomeFragment()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navView = findViewById(R.id.nav_view)

        navigationViewPagerAdapter = NavigationPagerAdapter(this)
        viewPager.adapter = navigationViewPagerAdapter
        // Swiping is disabled so pages change only through setCurrentTab.
        viewPager.isUserInputEnabled = false
        // A limit of 5 exceeds the four tabs, so every page stays attached once created and keeps
        // its state when hidden.
        viewPager.offscreenPageLimit = 5
        navView.setOnNavigationItemSelectedListener(object : CustomBottomNavigationView.OnItemSelectedListener {
            // This parameter shadows the activity's currentTab and holds a menu item id, not a
            // NavigationTab.
            override fun onItemSelected(currentTab: Int) {
                when (currentTab) {
                    R.id.navigation_ali -> trackAliExpressOpened()
                    R.id.navigation_home -> setCurrentTab(NavigationTab.HOME)
                    R.id.navigation_sales -> {
                        settingsStore.trackEvent(ScreenType.SALES, ActionType.OPENED)
                        setCurrentTab(NavigationTab.SALES)
                    }
                    R.id.navigation_search -> {
                        settingsStore.trackEvent(ScreenType.SEARCH, ActionType.OPENED)
                        setCurrentTab(NavigationTab.SEARCH)
                    }
                    R.id.navigation_settings -> {
                        settingsStore.logFirebaseEvent(AnalyticsEvent.settingsOpened)
                        setCurrentTab(NavigationTab.SETTINGS)
                    }
                }
            }
        })
        // Marks HOME on the bar at start, matching currentTab's initial value.
        navView.setSelectedItem(NavigationTab.HOME)

        RatingPromptHelper().showRatingPromptIfDue(this, sharedPreferenceHelper)

        // Callers can open the activity directly on Sales by passing this extra as true.
        if (intent.getBooleanExtra(EXTRA_OPEN_SALES, false)) {
            setCurrentTab(NavigationTab.SALES)
        }
    }

    // Holds one fragment per tab and returns those same instances from createFragment, so the
    // helpers act on the visible pages.
    class NavigationPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        private val fragmentManager = fa.supportFragmentManager

        /**
         * Taken from the pager's restored fragments when present, else built once per adapter;
         * createFragment returns these same instances, so the helper methods below act on the
         * fragments the pager shows.
         */
        private val homeFragment = findRestored(NavigationTab.HOME) as? HomeFragment ?: HomeFragment()
        private val searchFragment = findRestored(NavigationTab.SEARCH) as? SearchFragment ?: SearchFragment()
        /**
         * Typed as plain Fragment because the remote config value picks between two unrelated
         * classes; a value of 2 selects SalesWithoutCategoriesFragment.
         */
        private val salesFragment: Fragment = findRestored(NavigationTab.SALES) ?:
                when (RemoteConfigManager.abSalesWithoutCategories) {
                    2 -> SalesWithoutCategoriesFragment()
                    else -> SalesFragment()
                }
        private val settingsFragment = findRestored(NavigationTab.SETTINGS) as? SettingsFragment ?: SettingsFragment()

        /**
         * ViewPager2 tags its fragments "f" plus the item id, which by default is the position, so
         * HOME looks up "f0".
         */
        private fun findRestored(tab: NavigationTab): Fragment? =
                fragmentManager.findFragmentByTag("f${getItemId(tab.index)}")

        /**
         * Always four, one page per NavigationTab entry.
         */
        override fun getItemCount(): Int = NavigationTab.values().size

        override fun createFragment(position: Int): Fragment {
            return when (NavigationTab.values()[position]) {
                NavigationTab.HOME -> homeFragment
                NavigationTab.SEARCH -> searchFragment
                // The else branch covers SETTINGS, the only remaining entry.
                NavigationTab.SALES -> salesFragment
                else -> settingsFragment
            }
        }

        fun resetHomeFragment() {
            homeFragment.scrollItemsToTop()
        }

        fun resetSearchFragment() {
            searchFragment.clearSearchView()
        }

        fun getHomeFragment(): HomeFragment {
            return homeFragment
        }

        fun getSearchFragment(): SearchFragment {
            return searchFragment
        }

        fun isHomeOpenedFromFavorites(): Boolean {
            return homeFragment.isShowingResults()
        }

        fun canHomeGoBack(): Boolean {
            return homeFragment.hasItemsPage()
        }

        fun canSearchGoBack(): Boolean {
            return searchFragment.isSearchOpen()
        }

        /**
         * Refreshes all four pages in place; the sales branch rereads the same config value that
         * chose the fragment's class to pick its refresh method.
         */
        fun refreshAllFragments() {
            homeFragment.refreshContent()
            searchFragment.reloadIfQueried()
            when (RemoteConfigManager.abSalesWithoutCategories) {
                2 -> (salesFragment as SalesWithoutCategoriesFragment).refreshFromParent()
                else -> (salesFragment as SalesFragment).reload()
            }
        }
    }
}

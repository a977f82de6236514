/*
 * Shows an item's detail screen: a collapsing app bar holding an item widget and a tab row, over a
 * view pager whose pages come from ItemPagerAdapter. showItem is the entry point. Its first call
 * builds the pager through setupViews. Later calls rebuild it only when the similar-item or
 * feedback counts change; otherwise they hand the new model to the existing adapter. On phones,
 * offsetListener shrinks the widget and tabs as the app bar collapses, using the ranges setupViews
 * computed. Lifecycle callbacks switch price-history visibility tracking on and off, and updateTab
 * reports tab openings once per change.
 */
package com.zalridor.android.view.item.detailold

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.ImageOverlayView
import com.zalridor.android.util.ScreenUtils
import com.zalridor.android.util.Shop
import com.zalridor.android.view.item.ItemTab
import com.zalridor.android.view.item.ItemPagerAdapter
import com.zalridor.android.view.item.ItemWidgetOld
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.item.detail.ItemFragmentBase
import com.zalridor.android.view.item.pricePage.CustomViewPager
import com.zalridor.android.view.item.pricePage.PriceHistoryFragment
import com.zalridor.android.view.item.tabView.custom.TabLayout
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import timber.log.Timber
import java.util.Calendar

class ItemOldFragment(delegate: ItemFragmentBase.Delegate) : ItemFragmentBase(delegate), ItemWidgetOld.Delegate {

    override fun getLayoutId() = R.layout.fragment_item_old2

    /**
     * Null until the first setupViews, which replaces it on every rebuild; the !! uses in this
     * class rely on showItem having built it.
     */
    var pagerAdapter: ItemPagerAdapter? = null
        private set
    /**
     * These heights are in pixels from dimension resources and are set only in the phone branch of
     * setupViews; on tablets they stay zero, and offsetListener is never registered there.
     */
    private var toolbarHeight: Int = 0
    private var widgetHeight: Float = 0f
    private var tabsHeight: Float = 0f
    private var tabsCollapseRange: Float = 0f
    private var widgetCollapseRange: Float = 0f
    /**
     * Divisor for the collapse percent. If both ranges were zero, any positive overshoot would
     * divide to infinity and then be clamped to 1.
     */
    private var totalCollapseRange: Float = 0f
    private var currentItem: ItemViewModel? = null
    /**
     * Set only on the first onStart; later starts keep the first value.
     */
    private var startTime: Long = 0
    /**
     * Last tab passed to trackItemTabOpened, so the same tab is not reported twice in a row.
     */
    private var lastTab: ItemTab? = null
    /**
     * Kept as a single instance so setupViews can remove it before adding it again, which prevents
     * duplicate callbacks after a rebuild. Page selections made before the fragment is resumed are
     * not tracked here, because onResume calls updateTab(true) anyway.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            pagerAdapter!!.selectTab(position)

            if (getLifecycle().currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                updateTab()
            }
        }
    }
    /**
     * AppBarLayout reports a negative offset while collapsing. Until the offset passes the toolbar
     * height, the widget and tabs stay at full height. Past that point both shrink in proportion.
     * Example: toolbar 56, tabs range 20, widget range 100, total 120; an offset of 116 gives
     * percent 0.5, so the tabs lose 10, the widget loses 50, and the scroll offset and fade become
     * 0.5.
     */
    private val offsetListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
            // The listener can still fire after the view is destroyed, and requireView would throw
            // then.
            if (view == null) return

            val layout = requireView().findViewById<ItemWidgetOld>(R.id.item_widget)
            val widgetLp = layout.getLayoutParams() as RelativeLayout.LayoutParams

            val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
            val tabsLp = tabLayout.getLayoutParams() as RelativeLayout.LayoutParams

            val realOffset = -i

            val toolbarOffset = toolbarHeight

            if (realOffset > toolbarOffset) {
                var percent = (realOffset - toolbarOffset) / totalCollapseRange
                if (percent > 1) {
                    percent = 1f
                }
                val newTabsHeight = (tabsHeight - tabsCollapseRange * percent).toInt()
                // Layout params are reassigned only when the height actually changes, so a
                // relayout does not happen on every scroll pixel.
                if (tabsLp.height != newTabsHeight) {
                    tabsLp.height = newTabsHeight
                    val view = requireView().findViewById<TabLayout>(R.id.tabLayout)
                    view.setLayoutParams(tabsLp)
                }
                pagerAdapter?.setScrollOffset(1f - percent)
                val layout = requireView().findViewById<ItemWidgetOld>(R.id.item_widget)
                layout?.applyFade(1f - percent)

                val newWidgetHeight = (widgetHeight - widgetCollapseRange * percent).toInt()
                if (widgetLp.height != newWidgetHeight) {
                    widgetLp.height = newWidgetHeight
                    val layout = requireView().findViewById<ItemWidgetOld>(R.id.item_widget)
                    layout?.setLayoutParams(widgetLp)
                }
            } else {
                if (widgetLp.height != widgetHeight.toInt()) {
                    widgetLp.height = widgetHeight.toInt()
                    val layout = requireView().findViewById<ItemWidgetOld>(R.id.item_widget)
                    layout?.setLayoutParams(widgetLp)
                }
                // The scroll offset and fade return to 1 only when the tabs height was not already
                // full.
                if (tabsLp.height != tabsHeight.toInt()) {
                    tabsLp.height = tabsHeight.toInt()
                    val view = requireView().findViewById<TabLayout>(R.id.tabLayout)
                    view.setLayoutParams(tabsLp)
                    pagerAdapter?.setScrollOffset(1f)
                    val layout = requireView().findViewById<ItemWidgetOld>(R.id.item_widget)
                    layout?.applyFade(1f)
                }
            }
        }
    }

    /**
     * Returns null when there is no adapter yet or when getCurrentPageType throws; the exception
     * is swallowed.
     */
    override fun getCurrentTab(): ItemTab? {
            var tab: ItemTab? = null
            try {
                if (pagerAdapter != null) {
                    tab = pagerAdapter!!.getCurrentPageType()
                }
            } catch (e: Throwable) {
            }

            return tab
        }

    override fun refresh() {
        val widget = view?.findViewById<ItemWidgetOld>(R.id.item_widget)

        widget?.hidePriceProgress()
        pagerAdapter?.resetPages()
    }

    /**
     * Reports the current tab only when it differs from lastTab, unless force is set; onResume
     * forces it so each resume is reported.
     */
    fun updateTab(force: Boolean = false) {
        if (lastTab == getCurrentTab() && !force) return

        settingsStore.trackItemTabOpened(getCurrentTab(), delegate.getStateStore())

        lastTab = getCurrentTab()
    }

    protected override fun initViews() {
        component.inject(this)
    }

    /**
     * Smoothly scrolls to the price page; the adapter must already exist.
     */
    private fun selectDefaultTab() {
        val pager = requireView().findViewById<CustomViewPager>(R.id.viewPager)
        pager.setCurrentItem(pagerAdapter!!.getPricePageIndex(), true)
    }

    private fun selectAliExpressTab() {
        val pager = requireView().findViewById<CustomViewPager>(R.id.viewPager)
        pager.setCurrentItem(pagerAdapter!!.findSellerPageIndex(), true)
    }


    /**
     * Runs on every showItem call, so the title goes back to "updating" with a visible progress
     * bar until showTitle or resetTitle replaces it. The home button is visible only for items
     * opened from SIMILAR.
     */
    private fun bindToolbar(openType: ItemSource) {
        requireView().findViewById<RelativeLayout>(R.id.back_button).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                requireActivity().onBackPressed()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.buttonHome).setVisibility(if (openType == ItemSource.SIMILAR) View.VISIBLE else View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.buttonHome).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                delegate.onHomeClicked()
            }
        })


        requireView().findViewById<TextView>(R.id.title_text).setText(R.string.item_updating)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).setVisibility(View.VISIBLE)
    }

    /**
     * Creates a new adapter on each call, using the activity's support fragment manager, so a
     * rebuild discards the old adapter's page set.
     */
    private fun setupViews(model: ItemViewModel) {
        val isTablet = resources.getBoolean(R.bool.isTablet)

        pagerAdapter =
            ItemPagerAdapter(requireActivity().getSupportFragmentManager(), requireContext(), model)

        val pager = requireView().findViewById<CustomViewPager>(R.id.viewPager)
        pager.setAdapter(pagerAdapter)
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        requireView().findViewById<CustomViewPager>(R.id.viewPager).setOffscreenPageLimit(4)
        pager.removeOnPageChangeListener(pageChangeListener)
        pager.addOnPageChangeListener(pageChangeListener)

        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById<CustomViewPager>(R.id.viewPager))

        // A single enabled state means every enabled tab uses the grey ripple.
        val colorStates =
            arrayOf<IntArray>(intArrayOf(android.R.attr.state_enabled))
        val colors =
            intArrayOf(ContextCompat.getColor(requireContext(), R.color.grey_04))
        val colorStateList = ColorStateList(colorStates, colors)
        requireView().findViewById<TabLayout>(R.id.tabLayout).setTabRippleColor(colorStateList)

        // The first child of TabLayout is the tab strip; when it is a LinearLayout, 1×1 grey
        // dividers are drawn between tabs with no padding.
        val tabStrip = requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0)
        if (tabStrip is LinearLayout) {
            val linearLayout = tabStrip
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
            val drawable = GradientDrawable()
            drawable.setColor(ContextCompat.getColor(requireContext(), R.color.grey_02))
            drawable.setSize(1, 1)
            linearLayout.setDividerPadding(0)
            linearLayout.setDividerDrawable(drawable)
        }

        pagerAdapter!!.setTabLayout(requireView().findViewById<TabLayout>(R.id.tabLayout))

        toolbarHeight = resources.getDimension(R.dimen.custom_toolbar_height).toInt()

        val collapsingLayoutParams =
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).getLayoutParams() as LinearLayout.LayoutParams

        // Full expanded height is toolbar, widget and tabs together, minus one pixel.
        collapsingLayoutParams.height =
            (toolbarHeight + resources.getDimension(R.dimen.item_widget_height_old) + resources.getDimension(
                R.dimen.item_tabs_height
            ) - 1).toInt()
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
            .setLayoutParams(collapsingLayoutParams)

        // On tablets the minimum height equals the full height, so the bar never shrinks and no
        // offset listener is attached. On phones the minimum is the collapsed widget plus the
        // collapsed tabs.
        if (isTablet) {
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
                .setMinimumHeight(collapsingLayoutParams.height)
        } else {
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
                .setMinimumHeight((resources.getDimension(R.dimen.item_widget_height_collapsed_old) + resources.getDimension(
                    R.dimen.item_tabs_height_collapsed
                )).toInt())
            widgetHeight = resources.getDimension(R.dimen.item_widget_height_old)
            tabsHeight = resources.getDimension(R.dimen.item_tabs_height)
            val widgetCollapsedHeight =
                resources.getDimension(R.dimen.item_widget_height_collapsed_old)
            val tabsCollapseHeight = resources.getDimension(R.dimen.item_tabs_height_collapsed)
            tabsCollapseRange = tabsHeight - tabsCollapseHeight
            widgetCollapseRange = widgetHeight - widgetCollapsedHeight
            totalCollapseRange = tabsCollapseRange + widgetCollapseRange
            requireView().findViewById<AppBarLayout>(R.id.appbar).removeOnOffsetChangedListener(offsetListener)
            requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(offsetListener)
        }
    }


    /**
     * The price page counts as visible only while the price tab is current; the safe cast yields
     * null when that page is not a PriceHistoryFragment.
     */
    override fun onResume() {
        super.onResume()
        (pagerAdapter?.getItem(pagerAdapter!!.getPricePageIndex()) as? PriceHistoryFragment)
            ?.trackVisibility(pagerAdapter!!.getCurrentPageType() == ItemTab.PRICE)
        updateTab(true)
    }

    /**
     * Tracking stops before super.onPause so the price page never counts as visible while paused.
     */
    override fun onPause() {
        if (pagerAdapter != null) {
            val priceHistoryFragment =
                pagerAdapter!!.getItem(pagerAdapter!!.getPricePageIndex()) as? PriceHistoryFragment
            if (priceHistoryFragment != null) {
                priceHistoryFragment.trackVisibility(false)
            }
        }

        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing of the saved state is kept
        outState.clear()
    }

    /**
     * Restores visibility tracking on start with the same rule as onResume.
     */
    override fun onStart() {
        super.onStart()
        if (pagerAdapter != null) {
            val priceHistoryFragment =
                pagerAdapter!!.getItem(pagerAdapter!!.getPricePageIndex()) as? PriceHistoryFragment
            if (priceHistoryFragment != null) {
                priceHistoryFragment.trackVisibility(pagerAdapter!!.getCurrentPageType() == ItemTab.PRICE)
            }
        }

        if (startTime == 0L) {
            startTime = Calendar.getInstance().getTimeInMillis()
        }
    }

    /**
     * Makes this fragment the widget's delegate and tints the toolbar spinner. The home button
     * stays hidden until bindToolbar decides otherwise.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.tag(ItemOldFragment.Companion.LOG_TAG).d("on view created")

        val layout = requireView().findViewById<ItemWidgetOld>(R.id.item_widget)
        layout?.delegate = this

        val progressDrawable =
            requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).getIndeterminateDrawable()
        ScreenUtils.tintDrawable(
            progressDrawable,
            ContextCompat.getColor(requireContext(), R.color.blue_01)
        )

        requireView().findViewById<RelativeLayout>(R.id.buttonHome).setVisibility(View.GONE)
    }

    /**
     * Fully expands the app bar, undoing any collapse made by scrolling.
     */
    override fun onInfoClicked() {
        requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true)
    }

    override fun showTitle() {
        requireView().findViewById<TextView>(R.id.title_text).setText(R.string.item_title)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).setVisibility(View.GONE)
    }

    override fun resetTitle() {
        requireView().findViewById<TextView>(R.id.title_text).setText(R.string.item_title)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).setVisibility(View.GONE)
    }

    /**
     * A null item changes only the toolbar; the pager and widget keep their previous content.
     */
    override fun showItem(item: ItemViewModel?, openType: ItemSource) {
        Timber.d("showItem called")

        bindToolbar(openType)

        if (item != null) {
            currentItem = item

            // First item: build the pager, then open the price page when there are more than
            // three prices, otherwise the seller page for AliExpress items.
            if (pagerAdapter == null || requireView().findViewById<CustomViewPager>(R.id.viewPager).getAdapter() == null) {
                setupViews(item)

                if (item.getPrices().size > 3) {
                    selectDefaultTab()
                } else if (item.getShop() === Shop.AliExpress) {
                    selectAliExpressTab()
                }

                updateTab()
            } else if (pagerAdapter!!.getSimilarItemsCount() != item.getSimilarItems().size
                || (pagerAdapter!!.getFeedbackCount() != item.getFeedbacks().size
                        && !(pagerAdapter!!.hasFeedbacks() && pagerAdapter!!.hasSimilarItems()))
            ) {
                // Rebuild case: the similar-item count changed, or the feedback count changed
                // while the adapter lacks a feedback page or a similar page. The current page
                // object is captured first so that, after setupViews, its new position can be
                // found and restored without animation.
                val currentPosition = pagerAdapter!!.getCurrentPosition()
                val stateBefore = pagerAdapter!!.getItem(currentPosition)

                setupViews(item)

                val position = pagerAdapter!!.getPositionOf(stateBefore)
                requireView().findViewById<CustomViewPager>(R.id.viewPager)
                    .setCurrentItem(position, false)
            } else {
                // Counts are unchanged, so the existing pages get the new model without
                // rebuilding.
                pagerAdapter!!.setItem(item)
            }

            // The widget is rebound on every non-null item, whichever pager branch ran.
            val widget = requireView().findViewById<ItemWidgetOld>(R.id.item_widget)
            widget?.bind(item)
        }
    }

    override fun showConnecting() {
        requireView().findViewById<TextView>(R.id.title_text).setText(R.string.connecting)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).setVisibility(View.VISIBLE)
    }

    /**
     * The list order must match ImageCounterListener: item images first, then non-empty feedback
     * photos, each with the quality suffix added. Example: 3 item images and a feedback with
     * photos "a", "" and "b" give 5 URLs, and the counter starts at "1/5".
     */
    override fun onImageClicked() {
        if (currentItem != null) {
            val images = ArrayList<String>()

            for (image in currentItem!!.getImages()) {
                images.add(image + "_Q100.jpg")
            }

            for (feedback in currentItem!!.getFeedbacks()) {
                for (image in feedback.getPhotoList()) {
                    if (image.length > 0) {
                        images.add(image + "_Q100.jpg")
                    }
                }
            }

            // The counter is set before the viewer opens, so the first image already shows its
            // position.
            val overlay = ImageOverlayView(requireContext())
            overlay.setCounterText("1/" + images.size)

            val builder = com.stfalcon.imageviewer.StfalconImageViewer.Builder<String>(
                requireContext(),
                images,
                object : com.stfalcon.imageviewer.loader.ImageLoader<String> {
                    override fun loadImage(imageView: ImageView, s: String) {
                        Glide.with(requireContext()).load(s).into(imageView)
                    }
                })
            builder.withOverlayView(overlay)
            // The listener shares this overlay and list, so its counter total equals the number of
            // images shown.
            builder.withImageChangeListener(ImageCounterListener(overlay, images, currentItem!!))
            builder.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tag used for the onViewCreated log message.
     */
    companion object {
        private val LOG_TAG = "ItemFragmentOld2"
    }
}

/*
 * Shows one item in a collapsing app bar, with a tabbed pager below it, and is driven by the host
 * through the ItemFragmentBase hooks. On the first call, showItem builds the pager; after that it
 * either pushes the new item into the existing adapter or rebuilds the adapter while keeping the
 * visible page. It then binds the header widget and, once layout has run, sizes the collapsing
 * toolbar. An app-bar offset listener turns the scroll offset into header expand progress and
 * fades for the toolbar and back arrow. A page listener together with updateTab reports tab
 * changes, and the widget's image tap opens a full-screen viewer that PhotoListener keeps in step.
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
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.item.detail.ItemFragmentBase
import com.zalridor.android.view.item.pricePage.CustomViewPager
import com.zalridor.android.view.item.pricePage.PriceHistoryFragment
import com.zalridor.android.view.item.tabView.custom.TabLayout
import com.zalridor.android.view.item.views.ItemWidget
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import timber.log.Timber
import java.util.Calendar

class ItemFragmentOld(delegate: ItemFragmentBase.Delegate) : ItemFragmentBase(delegate), ItemWidget.Delegate {



    /**
     * Null until the first non-null item reaches showItem, and replaced each time setupPager
     * rebuilds the pages.
     */
    var pagerAdapter: ItemPagerAdapter? = null
        private set

    /**
     * Pixels the header can scroll before it is fully collapsed. It is computed in showItem only
     * on phones and stays 0 on tablets, where the offset listener is never attached.
     */
    private var collapseRange = 0f
    /**
     * Last tab reported by updateTab, so the same tab is not reported twice in a row.
     */
    private var lastTab: ItemTab? = null
    private var item: ItemViewModel? = null


    /**
     * Wall-clock time of the first onResume; 0 means the fragment has not resumed yet.
     */
    private var firstResumeMillis: Long = 0

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            pagerAdapter!!.selectTab(position)
            // Page switches made before the fragment is resumed only update the adapter here;
            // onStart later reports the current tab with force.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                updateTab()
            }
        }
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows negative as it collapses.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

        Timber.d("verticalOffset %s", verticalOffset)
        if (view == null) return@OnOffsetChangedListener
        if (verticalOffset == 0) {
            requireView().findViewById<ItemWidget>(R.id.itemWidget)?.applyExpandProgress(1F)
            requireView().findViewById<View>(R.id.toolbarItem).alpha = 0F
            requireView().findViewById<ConstraintLayout>(R.id.whiteArrow).alpha = 1F
        } else {
            // Example: collapseRange 200 and verticalOffset -180 give percent 0.9, so the widget
            // gets expand progress 0.1, the toolbar alpha 0.5 and the arrow alpha 0.5.
            var percent = -verticalOffset / collapseRange

            Timber.d("percent %s", percent)

            // Clamped so the widget's progress never drops below 0 and both fades stop at their
            // end values.
            if (percent > 1) percent = 1F
            requireView().findViewById<ItemWidget>(R.id.itemWidget)
                ?.applyExpandProgress(1 - percent)
            // the toolbar fades in over the last 20% of the collapse
            val toolbarAlpha = if (percent >= 0.8) (percent - 0.8) / 0.2 else 0.0
            requireView().findViewById<View>(R.id.toolbarItem).alpha = toolbarAlpha.toFloat()
            requireView().findViewById<ConstraintLayout>(R.id.whiteArrow).alpha =
                1F - toolbarAlpha.toFloat()
        }
    }

    /**
     * Runs on every showItem call, so the title falls back to the updating text with the spinner
     * until showTitle or resetTitle hides it. The home button is visible only for SIMILAR opens.
     */
    private fun setupToolbar(openType: ItemSource) {
        requireView().findViewById<RelativeLayout>(R.id.buttonBack).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<RelativeLayout>(R.id.buttonHome).visibility = if (openType == ItemSource.SIMILAR) View.VISIBLE else View.GONE
        requireView().findViewById<RelativeLayout>(R.id.buttonHome).setOnClickListener {
            delegate.onHomeClicked()
        }
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.item_updating)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.VISIBLE
    }

    /**
     * Replaces any existing adapter with a new one built for this item, then wires it to the pager
     * and the tab strip.
     */
    private fun setupPager(item: ItemViewModel) {
        pagerAdapter = ItemPagerAdapter(
            requireActivity().supportFragmentManager!!,
            requireContext()!!,
            item
        )
        requireView().findViewById<CustomViewPager>(R.id.viewPager).adapter = pagerAdapter
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        requireView().findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 4
        // Removed first so that repeated setupPager calls leave the listener registered only once.
        requireView().findViewById<CustomViewPager>(R.id.viewPager)
            .removeOnPageChangeListener(pageChangeListener)
        requireView().findViewById<CustomViewPager>(R.id.viewPager)
            .addOnPageChangeListener(pageChangeListener)
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById<CustomViewPager>(R.id.viewPager))

        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.grey_04)
            )
        )
        (requireView().findViewById<TabLayout>(R.id.tabLayout)).tabRippleColor = colorStateList

        // Draws a 1px grey divider between tabs only when the tab strip's first child is a
        // LinearLayout; otherwise no divider is set.
        if ((requireView().findViewById<TabLayout>(R.id.tabLayout)).getChildAt(0) is LinearLayout) {
            val linearLayout =
                (requireView().findViewById<TabLayout>(R.id.tabLayout)).getChildAt(0) as LinearLayout
            linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val drawable = GradientDrawable()
            drawable.setColor(ContextCompat.getColor(requireContext(), R.color.grey_02))
            drawable.setSize(1, 1)
            linearLayout.dividerPadding = 0
            linearLayout.dividerDrawable = drawable
        }


        // The tab layout is handed over only after it has been bound to the pager.
        pagerAdapter!!.setTabLayout((requireView().findViewById<TabLayout>(R.id.tabLayout)))
    }

    /**
     * Smoothly scrolls to the adapter's price page index.
     */
    private fun showFirstPage() {
        requireView().findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(
            pagerAdapter!!.getPricePageIndex(),
            true
        )
    }

    /**
     * Smoothly scrolls to the adapter's seller page index.
     */
    private fun showLastPage() {
        requireView().findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(
            pagerAdapter!!.findSellerPageIndex(),
            true
        )
    }

    override fun getLayoutId() = R.layout.fragment_item_old

    override fun showTitle() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.item_title)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.GONE
    }

    override fun resetTitle() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.item_title)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.GONE
    }

    /**
     * Marks the price page as not visible before pausing; onResume sets it again from the current
     * tab.
     */
    override fun onPause() {
        pagerAdapter?.also { adapter ->
            val fragment = adapter.getItem(adapter.getPricePageIndex())
            if (fragment is PriceHistoryFragment) {
                fragment.trackVisibility(false)
            }
        }

        super.onPause()
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

    /**
     * Returns null both when there is no adapter and when the adapter throws anything.
     */
    override fun getCurrentTab(): ItemTab? {
        return try {
            pagerAdapter?.getCurrentPageType()
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * Each part is reached through ?, so whatever is not yet created (view, widget or adapter) is
     * simply skipped.
     */
    override fun refresh() {
        view?.findViewById<ItemWidget>(R.id.itemWidget)?.hidePriceProgress()
        pagerAdapter?.resetPages()
    }

    override fun onStart() {
        super.onStart()
        // Forced so that a tab is reported on every start, even when it matches lastTab.
        updateTab(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle is emptied after super has written to it, so nothing from this fragment is
        // handed to a later restore.
        outState.clear()
    }

    override fun onResume() {
        super.onResume()
        pagerAdapter?.also { adapter ->

            (adapter.getItem(adapter.getPricePageIndex()) as? PriceHistoryFragment)?.also {
                // The price page is marked visible only while the pager shows the PRICE tab.
                it.trackVisibility(adapter.getCurrentPageType() == ItemTab.PRICE)
            }

        }

        // 0 serves as the unset marker, so later resumes keep the first timestamp.
        if (firstResumeMillis == 0L) {
            val calendar = Calendar.getInstance()
            firstResumeMillis = calendar.timeInMillis
        }
    }

    override fun initViews() {
        component.inject(this)
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        Timber.tag(TAG).d("on view created")
        // Routes the widget's info and image taps to onInfoClick and onImageClick.
        requireView().findViewById<ItemWidget>(R.id.itemWidget)?.delegate = this
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).indeterminateDrawable.also {
            ScreenUtils.tintDrawable(it, ContextCompat.getColor(requireContext(), R.color.blue_01))
        }
        requireView().findViewById<RelativeLayout>(R.id.buttonHome).visibility = View.GONE
        // The toolbar starts hidden; the offset listener fades it in as the bar collapses.
        requireView().findViewById<View>(R.id.toolbarItem).alpha = 0F
    }

    override fun onInfoClick() {
        // Expanding the app bar brings the full header back into view.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
    }

    override fun showItem(
        item: ItemViewModel?,
        openType: ItemSource
    ) {
        Timber.d("showItem called")

        // Called before the null check, so a null item still puts the toolbar into its updating
        // state but changes nothing else.
        setupToolbar(openType)

        if (item == null) return

        this.item = item

        val adapter = pagerAdapter

        // First item: build the pages and choose the start page. For example, an item with 4
        // prices opens on the price page, and an AliExpress item with 3 prices opens on the seller
        // page; otherwise the pager keeps its default page.
        if (adapter == null) {
            setupPager(item)
            if (item.prices.size > 3) showFirstPage()
            else if (item.shop == Shop.AliExpress) showLastPage()
            // Reports the starting tab if it differs from lastTab.
            updateTab()
        } else {
            // The pages are kept and only the item is swapped when the similar-item count is
            // unchanged and either the feedback count is unchanged or the adapter already has both
            // similar items and feedbacks. Any other change rebuilds the pages.
            if (adapter.getSimilarItemsCount() == item.similarItems.size &&
                (adapter.getFeedbackCount() == item.feedbacks.size ||
                        (adapter.hasSimilarItems() && adapter.hasFeedbacks()))
            ) {
                adapter.setItem(item)
            } else {
                // rebuild the pages and stay on the page that was shown
                val posBefore = adapter.getCurrentPosition()
                val oldFragment = adapter.getItem(posBefore)

                setupPager(item)
                // The fragment shown before the rebuild is looked up in the new adapter, and the
                // pager jumps to it without animation.
                val newPos = pagerAdapter!!.getPositionOf(oldFragment)
                requireView().findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(newPos, false)
            }

        }

        requireView().findViewById<ItemWidget>(R.id.itemWidget)?.bindItem(item)

        // Deferred with post so the widget has been laid out and its height can be read for
        // collapseRange.
        requireView().findViewById<ItemWidget>(R.id.itemWidget)?.post {
            // On tablets, the collapsing toolbar's height is fixed to widget plus tabs and its
            // minimum height is set to match, so it cannot collapse; no offset listener is
            // attached in this branch.
            if (resources.getBoolean(R.bool.isTablet)) {

                (requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams as LinearLayout.LayoutParams).height =
                    (resources.getDimension(R.dimen.item_widget_height) + resources.getDimension(R.dimen.item_tabs_height)).toInt()

                // Reassigning the same params makes the view apply the changed height.
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams =
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
                        .layoutParams

                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
                    .minimumHeight =
                    (requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams as LinearLayout.LayoutParams).height
            } else {
                val minHeight =
                    resources.getDimension(R.dimen.item_widget_height_collapsed) + resources.getDimension(
                        R.dimen.item_tabs_height
                    )
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).minimumHeight =
                    minHeight.toInt()
                // Example: a 300px widget with a 100px collapsed height gives a collapseRange of
                // 200.
                collapseRange =
                    requireView().findViewById<ItemWidget>(R.id.itemWidget).height - resources.getDimension(
                        R.dimen.item_widget_height_collapsed
                    )
                // Removed first because showItem runs repeatedly and the listener must stay
                // registered only once.
                requireView().findViewById<AppBarLayout>(R.id.appBarLayout).removeOnOffsetChangedListener(offsetListener)
                requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(offsetListener)
            }
        }

    }

    override fun showConnecting() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.connecting)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.VISIBLE
    }

    /**
     * Nothing opens before an item has been shown.
     */
    override fun onImageClick() {
        val item = item ?: return

        // Each URL gets the _Q100.jpg suffix. Item images come first, followed by non-empty
        // feedback photos in feedback order, which is the order PhotoListener counts in.
        val imageList = ArrayList(item.images.map { "${it}_Q100.jpg" })
        val imageListForOverlay: ArrayList<String> = ArrayList(imageList)

        for (feedback in item.feedbacks) {
            for (url in feedback.photoList) {
                if (url.isNotEmpty())
                    imageListForOverlay.add("${url}_Q100.jpg")
            }
        }
        val overlay = ImageOverlayView(requireContext())
        // Example: 3 item images plus 2 non-empty feedback photos give a counter of 1/5.
        overlay.setCounterText("1/${imageListForOverlay.size}")

        val viewer = com.stfalcon.imageviewer.StfalconImageViewer.Builder<String>(
            requireContext(),
            imageListForOverlay,
            object : com.stfalcon.imageviewer.loader.ImageLoader<String> {
                override fun loadImage(
                    imageView: ImageView,
                    url: String
                ) {
                    Glide.with(requireContext()).load(url).into(imageView)
                }
            })
        viewer.withOverlayView(overlay)
        // Updates the counter and caption on every swipe.
        viewer.withImageChangeListener(PhotoListener(overlay, imageListForOverlay, item))

        viewer.show()
    }

    /**
     * Reports the current tab, along with the delegate's open type, only when it differs from
     * lastTab unless force is set. getCurrentTab is read again both for the report and for
     * lastTab.
     */
    fun updateTab(force: Boolean = false) {
        if (lastTab == getCurrentTab() && !force) {
            return
        }

        settingsStore.trackItemTabOpened(getCurrentTab(), delegate.getStateStore())
        lastTab = getCurrentTab()
    }

    companion object {
        private const val TAG = "ItemFragmentOld"
    }
}

/*
 * Turns one item into up to four pages, in the order reviews, seller, price history and similar
 * items, and only the price page is always present. The constructor decides which fragments exist,
 * and getItem and getCount derive positions from which of them are non-null. Every position lookup
 * (price index, seller index, current page type) therefore goes back through getItem. Tab custom
 * views are chosen per page once setTabLayout is called, and until then the tab methods return at
 * once. setItem later pushes new data into the existing fragments and tabs without creating pages.
 */
package com.zalridor.android.view.item

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.item.pricePage.PriceHistoryFragment
import com.zalridor.android.view.item.review.ItemReviewsFragment
import com.zalridor.android.view.item.seller.SellerInfoFragment
import com.zalridor.android.view.item.similar.SimilarItemsFragment
import com.zalridor.android.view.item.tabView.BaseTabView
import com.zalridor.android.view.item.tabView.PhotoTabView
import com.zalridor.android.view.item.tabView.PriceTabView
import com.zalridor.android.view.item.tabView.SellerTabView
import com.zalridor.android.view.item.tabView.SimilarTabView
import com.zalridor.android.view.item.tabView.custom.TabLayout

class ItemPagerAdapter(fm: FragmentManager, private val context: Context, private var item: ItemViewModel) : FragmentPagerAdapter(fm) {
    private var pricePageFragment = PriceHistoryFragment.newInstance(item)
    private var sellerFragment: SellerInfoFragment? = null
    /**
     * Read once at construction, so later setItem calls change neither this count nor
     * hasSimilarItems.
     */
    private val similarItemsCount = item.similarItems.size
    private var hasSimilarItems = false
    private var similarItemsFragment: SimilarItemsFragment? = null
    private val feedbackCount = item.feedbacks.size
    private var hasFeedbacks = false
    private var reviewsFragment: ItemReviewsFragment? = null
    /**
     * Last position passed to selectTab; updateTabData reapplies it, and getCurrentPageType maps
     * it to a page kind.
     */
    private var currentPosition: Int = 0
    private var tabLayout: TabLayout? = null

    init{
        // getCount repeats this same condition when it sizes the pager.
        if(item.seller != null || item.shop == Shop.AliExpress || item.shop == Shop.WildBerries){
            sellerFragment = SellerInfoFragment.newInstance(item)
        }
        if (similarItemsCount > 0) {
            hasSimilarItems = true
            similarItemsFragment = SimilarItemsFragment.newInstance(item)
        }
        if (feedbackCount > 0) {
            hasFeedbacks = true
            reviewsFragment = ItemReviewsFragment.newInstance(item)
        }
    }


    /**
     * The price page's position in getItem: 2 with both reviews and seller pages, 0 with neither,
     * otherwise 1.
     */
    fun getPricePageIndex(): Int {
        return when {
            reviewsFragment != null && sellerFragment != null -> 2
            reviewsFragment == null && sellerFragment == null -> 0
            else -> 1
        }
    }

    fun getFeedbackCount(): Int {
        return feedbackCount
    }

    /**
     * Scans every page by class and returns the first seller page; with no seller page it falls
     * back to the price page index, e.g. reviews, price and similar items gives 1.
     */
    fun findSellerPageIndex(): Int {
        val count = this.count
        for (i in 0 until count) {
            if (getItem(i)::class == SellerInfoFragment::class) {
                return i
            }
        }
        return this.getPricePageIndex()
    }

    fun hasFeedbacks(): Boolean {
        return hasFeedbacks
    }

    fun hasSimilarItems(): Boolean {
        return hasSimilarItems
    }

    fun getSimilarItemsCount(): Int {
        return similarItemsCount
    }

    // Page order: reviews, seller, price, similar items; missing pages are skipped
    override fun getItem(position: Int): Fragment {
        // With reviews, seller and similar items present, positions 0 to 3 give reviews, seller,
        // price and similar items; with only price and similar items, 0 is price and 1 is similar
        // items.
        return when (position) {
            0 -> when{
                reviewsFragment != null -> reviewsFragment!!
                sellerFragment != null -> sellerFragment!!
                else -> pricePageFragment
            }
            1 -> {
                // Position 1 depends on what position 0 took: similar items follows the price
                // page, price follows the seller page, and after reviews comes seller if it
                // exists, else price.
                val fragment0 = this.getItem(0)
                val seller = sellerFragment
                when {
                    fragment0 == pricePageFragment -> similarItemsFragment!!
                    fragment0 == seller -> pricePageFragment
                    else -> seller ?: pricePageFragment
                }
            }
            // Price sits at 2 only when both reviews and seller come before it; otherwise 2 is the
            // last page, similar items.
            2 -> if(reviewsFragment != null && sellerFragment != null) pricePageFragment else similarItemsFragment!!
            else -> similarItemsFragment!!
        }
    }

    override fun getCount(): Int {
        // Starts at 1 for the price page and adds one for each optional page present, so all four
        // pages give 4, matching positions 0 to 3 in getItem.
        var size = 1
        if (item.seller != null || item.shop == Shop.AliExpress || item.shop == Shop.WildBerries) size++
        if(similarItemsCount > 0) size++
        if(hasFeedbacks) size++
        return size
    }

    // A page is tagged by its kind, not its position, so a rebuild with more pages does not show an old page of another kind.
    override fun getItemId(position: Int) = getItem(position).javaClass.name.hashCode().toLong()

    /**
     * On a rebuild the pager shows the pages its fragment manager already holds rather than those
     * made in init, so the fields follow the page actually shown.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        when (fragment) {
            is PriceHistoryFragment -> pricePageFragment = fragment
            is SellerInfoFragment -> sellerFragment = fragment
            is SimilarItemsFragment -> similarItemsFragment = fragment
            is ItemReviewsFragment -> reviewsFragment = fragment
        }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    fun setTabLayout(tabLayout: TabLayout){
        // Stored first, since updateTabData and selectTab return early while it is null.
        this.tabLayout = tabLayout
        // Each tab gets a custom view by its page kind; the reviews page falls to the else branch
        // and gets a PhotoTabView, and data and selection are filled in afterwards by
        // updateTabData.
        for(i in 0 until tabLayout.tabCount){
            val fr = this.getItem(i)
            val tabView = when(fr){
                is SellerInfoFragment -> SellerTabView(context)
                is PriceHistoryFragment -> PriceTabView(context)
                is SimilarItemsFragment -> SimilarTabView(context)
                else ->  PhotoTabView(context)
            }
            tabLayout.getTabAt(i)?.customView = tabView
        }
        updateTabData(item)
    }

    fun setScrollOffset(offset: Float){
        // Returns early until setTabLayout has stored a layout; the offset goes to every tab view
        // as its description alpha.
        tabLayout ?: return
        for(i in 0 until tabLayout!!.tabCount){
            val tab = tabLayout!!.getTabAt(i)?.customView
            if (tab is BaseTabView) tab.setDescriptionAlpha(offset)
        }
    }

    fun resetPages(){
        tabLayout ?: return
        // Returns pages to a resting state: the price page is marked as loaded, the seller page
        // stops loading, each tab view resets, and the similar-items page releases its adapter.
        pricePageFragment.onDataLoaded()
        sellerFragment?.setLoading(false)
        for (i in 0 until tabLayout!!.tabCount) {
            val tab = tabLayout!!.getTabAt(i)?.customView as? BaseTabView
            tab?.resetState()
        }
        similarItemsFragment?.releaseAdapter()
    }

    fun selectTab(position: Int){
        tabLayout ?: return
        // Stored before the tabs are updated so a later updateTabData re-selects the same tab.
        currentPosition = position
        // Each tab view gets its selected flag and the current item; the price page is then told
        // whether it is the visible one, e.g. true only for position 2 in the four-page layout.
        for(i in 0 until tabLayout!!.tabCount){
            val tab = tabLayout!!.getTabAt(i)?.customView as? BaseTabView
            tab?.applyState(position == i, item)
        }
        (getItem(getPricePageIndex()) as? PriceHistoryFragment)?.trackVisibility(position == getPricePageIndex())
    }

    private fun updateTabData(item: ItemViewModel){
        // Pushes the item into each tab view, then re-runs selectTab with the stored position so
        // selection state is applied over the new data.
        tabLayout ?: return
        for(i in 0 until tabLayout!!.tabCount){
            val tab = tabLayout!!.getTabAt(i)?.customView as? BaseTabView
            tab?.setData(item)
        }
        selectTab(currentPosition)
    }

    fun setItem(item: ItemViewModel){
        // No fragments are created or dropped here; the item goes only to fragments that already
        // exist.
        this.item = item
        pricePageFragment.setItem(item)
        pricePageFragment.updateChartContent()
        // The seller page receives the new item only for AliExpress items with a seller, though
        // init also makes it for WildBerries or for any item with a seller.
        if (item.shop == Shop.AliExpress && item.seller != null) {
            sellerFragment?.setItem(item)
        }
        reviewsFragment?.setItem(item)
        similarItemsFragment?.updateSimilarItems(item)
        updateTabData(item)
    }

    fun getCurrentPosition(): Int = currentPosition

    fun getCurrentPageType(): ItemTab{
        // Maps the page at currentPosition to its tab kind; any other fragment type throws.
        return when(this.getItem(currentPosition)){
            is ItemReviewsFragment -> ItemTab.REVIEWS
            is SellerInfoFragment -> ItemTab.SELLER
            is PriceHistoryFragment -> ItemTab.PRICE
            is SimilarItemsFragment -> ItemTab.SIMILAR_ITEMS
            else -> throw Exception("invalid currentPageType")
        }
    }

    fun getPositionOf(fragment: Fragment): Int {
        // Matches by class, not by instance, so any fragment of a page's kind gives that page's
        // position; an unmatched class returns the price page index.
        val count = this.count
        for (i in 0 until count) {
            if (getItem(i)::class == fragment::class) {
                return i
            }
        }
        return this.getPricePageIndex()
    }

}

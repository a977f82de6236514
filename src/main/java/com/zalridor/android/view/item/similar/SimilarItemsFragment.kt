/*
 * Shows an item's similar items in a RecyclerView whose layout the user cycles through with a
 * switcher icon. onViewCreated reads the item from its arguments, derives a column count from the
 * screen's physical width and restores the saved view type. For GearBest items it then builds a
 * fixed grid; otherwise it calls applyLayout and wires the switcher. applyLayout replaces the
 * layout manager, adapter and spacing decoration together. updateSimilarItems pushes new data into
 * the current adapter only when the list, prices or seller ratings changed.
 */
package com.zalridor.android.view.item.similar

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_item_similars.*
import kotlin.math.ceil

class SimilarItemsFragment : BaseFragment() {
    private var viewType: SimilarViewType = SimilarViewType.GRID_SMALL
    private var spanCount: Int = 3
    private lateinit var item: ItemViewModel
    /**
     * Typed as the interface so updates and clear reach whichever concrete adapter is current; it
     * stays null when the item has no similar items.
     */
    private var adapter: SimilarItemsUpdater? = null
    /**
     * Kept so the previous spacing decoration can be removed before a new one is added; otherwise
     * the offsets would stack with each layout switch.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Inches are widthPixels / xdpi, with one column per started 1.2 in, then 1.6 in above four
     * columns, and three as the floor. For example, 1080 px at 420 dpi is 2.57 in, which gives 3;
     * 2560 px at 320 dpi is 8 in, 7 at 1.2 in, so 8/1.6 gives 5.
     */
    private fun calculateSpanCount(): Int {
        val displayMetrics = resources.displayMetrics
        val width: Double = displayMetrics.widthPixels.toDouble()
        val dpi: Double = displayMetrics.xdpi.toDouble()
        val tempSpanCount = ceil((width / dpi) / 1.2).toInt()
        return when {
            tempSpanCount > 4 -> ceil((width / dpi) / 1.6).toInt()
            tempSpanCount < 3 -> 3
            else -> tempSpanCount
        }
    }

    private fun applyLayout() {
        when (viewType){
            SimilarViewType.LIST -> {
                switcher.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                        R.drawable.ic_list_view))
                // The LIST case shows the list icon but fills a spanCount-column grid through the
                // grid adapter.
                similarItemsRecyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount)
                adapter = SimilarItemsGridAdapter(requireContext(), item, viewType)
                // RecyclerView needs a RecyclerView.Adapter, so the interface-typed field is cast
                // back.
                similarItemsRecyclerView.adapter = adapter as SimilarItemsGridAdapter
                val spacing = resources.getDimensionPixelSize(R.dimen.similar_spacing)
                // Removing the old decoration first keeps exactly one spacing decoration attached.
                itemDecoration?.let { similarItemsRecyclerView.removeItemDecoration(it) }
                itemDecoration = GridSpacingDecoration(spacing, spanCount)
            }
            SimilarViewType.GRID -> {
                switcher.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                        R.drawable.ic_grid_view))
                // The GRID case uses one linear column with the detailed list adapter, so spacing
                // is computed for one column.
                similarItemsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                adapter = SimilarItemsListAdapter(requireContext(), item)
                similarItemsRecyclerView.adapter = adapter as SimilarItemsListAdapter
                val spacing = resources.getDimensionPixelSize(R.dimen.similar_spacing)
                itemDecoration?.let { similarItemsRecyclerView.removeItemDecoration(it) }
                itemDecoration = GridSpacingDecoration(spacing, 1)
            }
            SimilarViewType.GRID_SMALL -> {
                if (spanCount < 3)
                    switcher.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                            R.drawable.ic_list_view))
                else
                    switcher.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                            R.drawable.ic_grid_view_small))
                similarItemsRecyclerView.layoutManager = GridLayoutManager(context, 2)
                adapter = SimilarItemsGridAdapter(requireContext(), item, viewType)
                similarItemsRecyclerView.adapter = adapter as SimilarItemsGridAdapter
                val spacing = resources.getDimensionPixelSize(R.dimen.similar_spacing)
                itemDecoration?.let { similarItemsRecyclerView.removeItemDecoration(it) }
                itemDecoration = GridSpacingDecoration(spacing, 2)
            }
        }
        // Every branch above assigns itemDecoration, so it is non-null here.
        similarItemsRecyclerView.addItemDecoration(itemDecoration!!)
        similarItemsRecyclerView.scheduleLayoutAnimation()
    }

    fun releaseAdapter() {
        // The effect depends on the current adapter: the list adapter resets its extra-info flag
        // and redraws, while the grid adapter does nothing.
        adapter?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops everything just saved, so the state is rebuilt from the
        // arguments and dataRepository instead.
        outState.clear()
    }

    override fun initViews() {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws unless the fragment was given EXTRA_ITEM, as newInstance does.
        item = arguments?.getParcelable(EXTRA_ITEM)!!
        // With no similar items nothing is set up, so adapter stays null and later
        // updateSimilarItems calls only replace the stored item.
        if (item.similarItems.isEmpty())
            return
        spanCount = calculateSpanCount()
        viewType = dataRepository.similarViewType
        if (spanCount < 3 && viewType == SimilarViewType.GRID_SMALL) {
            viewType = SimilarViewType.GRID
        }
        // GearBest items always use the small grid and hide the view type switcher
        if (item.shop == Shop.GearBest) {
            switcher.visibility = View.GONE
            viewType = SimilarViewType.GRID_SMALL
            switcher.setImageDrawable(resources.getDrawable(R.drawable.ic_list_view))
            // Shadows the field with a fresh calculation, so the columns follow the screen instead
            // of the fixed two that applyLayout uses for GRID_SMALL.
            val spanCount = calculateSpanCount()
            similarItemsRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
            adapter = SimilarItemsGridAdapter(requireContext(), item, viewType)
            similarItemsRecyclerView.adapter = adapter as SimilarItemsGridAdapter
            val spacing = resources.getDimensionPixelSize(R.dimen.similar_spacing)
            itemDecoration?.let { similarItemsRecyclerView.removeItemDecoration(it) }
            itemDecoration = GridSpacingDecoration(spacing, spanCount)
            similarItemsRecyclerView.addItemDecoration(itemDecoration!!)
        }
        else {
            applyLayout()
            switcher.setOnClickListener {
                // Each tap cycles from GRID_SMALL to GRID to LIST and back to GRID_SMALL.
                viewType = when(viewType) {
                    SimilarViewType.LIST -> SimilarViewType.GRID_SMALL
                    SimilarViewType.GRID -> SimilarViewType.LIST
                    SimilarViewType.GRID_SMALL -> SimilarViewType.GRID
                }
                if (viewType == SimilarViewType.GRID_SMALL && spanCount < 3) {
                    viewType = SimilarViewType.LIST
                }
                dataRepository.setSimilarViewType(viewType)
                applyLayout()
            }
        }
        feedbackTitle.text = getString(R.string.item_similar_items, item.similarItems.size)
    }

    fun updateSimilarItems(item: ItemViewModel) {
        // Skipped while no view exists, because feedbackTitle and the RecyclerView are only
        // reachable through it.
        if (view == null)
            return
        // A size change, or any new entry not equal to some old entry, forces an update.
        var updateNeeded = (this.item.similarItems.size != item.similarItems.size) ||
                item.similarItems.any { !this.item.similarItems.contains(it) }
        if (!updateNeeded) {
            // Otherwise items are matched by id, and a non-null new priceMax that differs, or a
            // changed seller rating, forces an update. For example, an old priceMax of 10.0 and a
            // new null with equal ratings causes none.
            item.similarItems.forEach { newSimilarItem ->
                for (oldSimilarItem in this.item.similarItems) {
                    if (newSimilarItem.id == oldSimilarItem.id &&
                            ((newSimilarItem.priceMax != null && newSimilarItem.priceMax != oldSimilarItem.priceMax) ||
                                    newSimilarItem.sellerRating != oldSimilarItem.sellerRating)) {
                        updateNeeded = true
                        break
                    }
                }
            }
        }

        if (updateNeeded) {
            this.item = item
            adapter?.updateItems(item)
            // The title is refreshed only when an adapter exists, matching onViewCreated, which
            // sets it only for a non-empty list.
            if (adapter != null)
                feedbackTitle.text = getString(R.string.item_similar_items, item.similarItems.size)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_similars
    }

    companion object Factory {
        private const val EXTRA_ITEM = "EXTRA_ITEM"
        fun newInstance(item: ItemViewModel): SimilarItemsFragment {
            val fragment = SimilarItemsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }
}

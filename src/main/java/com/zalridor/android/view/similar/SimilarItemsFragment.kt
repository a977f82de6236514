/*
 * A fragment that shows a list of SimilarItemViewModel in a grid. newInstance places the list in
 * the arguments, onCreateView reads it back into similarItems, and onViewCreated then sets up the
 * layout manager, adapter, spacing decoration and an analytics event. onViewCreated relies on
 * onCreateView having filled similarItems first.
 */
package com.zalridor.android.view.similar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.item.similar.GridSpacingDecoration
import com.zalridor.android.view.item.similar.SimilarItemsGridAdapter
import kotlin.math.ceil

class SimilarItemsFragment : Fragment() {

    companion object {
        fun newInstance(searchResponse: List<SimilarItemViewModel>): SimilarItemsFragment {
            val fragment = SimilarItemsFragment()
            val bundle = Bundle()
            // putParcelableArrayList takes an ArrayList, so the incoming list is copied into one.
            bundle.putParcelableArrayList(
                "EXTRA_ITEMS",
                ArrayList(searchResponse)
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    private val tracker =
        App.app.appComponent.analyticsTracker

    /**
     * This stays empty when the arguments lack the key, and onViewCreated then skips all grid
     * setup.
     */
    private var similarItems: List<SimilarItemViewModel> = ArrayList()

    // One column per 1.2 inches of screen width, or per 1.6 inches when that would exceed four columns.
    private fun calculateSpanCount(): Int {
        val displayMetrics = resources.displayMetrics
        // Example: 1080 px at an xdpi of 420 gives about 2.57 inches, and ceil(2.57 / 1.2) gives 3
        // columns.
        val screenWidthInches = displayMetrics.widthPixels.toDouble() / displayMetrics.xdpi
        var spansCount = ceil(screenWidthInches / 1.2).toInt()

        // theoretical max span count is reached.
        if (spansCount > 4) {
            // Example: 2560 px at an xdpi of 320 is 8 inches, so ceil(8 / 1.2) gives 7, which is
            // above 4, and ceil(8 / 1.6) gives 5 instead.
            spansCount = ceil(screenWidthInches / 1.6).toInt()
        }
        return spansCount
    }


    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_search_result, group, false)
        val arguments = arguments
        if (arguments != null && arguments.containsKey("EXTRA_ITEMS")) {
            // The !! throws if the key is present but holds a null list.
            similarItems = arguments.getParcelableArrayList<SimilarItemViewModel>("EXTRA_ITEMS")!!
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no items the fragment leaves the RecyclerView without an adapter and sends no
        // tracking event.
        if (similarItems.isEmpty()) return
        val spanCount = calculateSpanCount()
        requireView().findViewById<RecyclerView>(R.id.similarItemsRecyclerView).layoutManager =
            GridLayoutManager(requireContext(), spanCount)

        val adapter = SimilarItemsGridAdapter(requireContext(), similarItems)
        val recycler = requireView().findViewById<RecyclerView>(R.id.similarItemsRecyclerView)
        recycler.adapter = adapter
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.similar_spacing)
        // The decoration receives the same spanCount as the GridLayoutManager, so the spacing
        // follows the real column count.
        val decoration = GridSpacingDecoration(spacingInPixels, spanCount)
        requireView().findViewById<RecyclerView>(R.id.similarItemsRecyclerView).addItemDecoration(decoration)
        // The screen-opened event is sent only after the grid is set up, and only when there are
        // items.
        tracker.trackEvent(ScreenType.ERROR_SIMILAR, ActionType.OPENED)

    }
}

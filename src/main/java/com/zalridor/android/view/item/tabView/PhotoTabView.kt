/*
 * Photo tab: shows the total number of photos across an item's feedbacks and swaps text colours
 * and icon between active and inactive looks, reaching child views through a per-instance cache
 * keyed by id.
 */
package com.zalridor.android.view.item.tabView

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import java.util.HashMap

class PhotoTabView(context: Context) : BaseTabView(context) {

    override fun getContentLayoutId(): Int {
        return R.layout.tab_photo
    }

    override fun resetState() {
    }

    /**
     * Sums photoList sizes over all feedbacks, e.g. feedbacks with 2, 0 and 3 photos show "5", and
     * no feedbacks show "0".
     */
    override fun setData(item: ItemViewModel) {
        (getCachedView(R.id.textViewInfo) as TextView).text =
            item.feedbacks.fold(0) { sum, element -> sum + element.photoList.size }.toString()
    }

    /**
     * Only recolours text and swaps the icon; the count written by setData is left as it is.
     */
    override fun applyState(isActive: Boolean, item: ItemViewModel) {
        (getCachedView(R.id.textViewInfo) as TextView)
            .setTextColor(if (isActive) resources.getColor(R.color.black_01) else resources.getColor(R.color.grey_05))
        (getCachedView(R.id.descriptionText) as TextView)
            .setTextColor(if (isActive) resources.getColor(R.color.black_01) else resources.getColor(R.color.grey_03))
        (getCachedView(R.id.tabIcon) as ImageView)
            .setImageResource(if (isActive) R.drawable.ic_tab_photo else R.drawable.ic_tab_photo_inactive)
    }

    /**
     * Built on the first getCachedView call and then reused by every later lookup on this
     * instance.
     */
    private var cachedViews: HashMap<Int, View>? = null

    // Finds a child view by id, caching the lookup.
    fun getCachedView(@IdRes id: Int): View {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // On a miss the child is found and stored, then always read back from the map, so the id
        // must exist in the inflated layout or the final cast to View fails.
        cachedViews?.get(id).let { view ->
            if (view == null) {
                findViewById<View>(id).apply { cachedViews?.put(id, this) }
            }
            return cachedViews?.get(id) as View
        }
    }
}

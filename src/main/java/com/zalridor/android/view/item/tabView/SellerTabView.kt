/*
 * Seller tab: shows the seller's score, colours and icon once item.seller is present, and a
 * shimmer progress bar while it is null. resetState reads that progress bar's visibility to turn a
 * tab that is still loading into a fixed placeholder.
 */
package com.zalridor.android.view.item.tabView

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.view.custom.ShimmerDrawable
import java.util.HashMap

class SellerTabView(context: Context) : BaseTabView(context) {

    override fun getContentLayoutId(): Int {
        return R.layout.tab_seller
    }

    override fun inflateContent() {
        super.inflateContent()

        // Shimmer sized to 100dp in pixels for this display.
        val shimmerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)
        (getCachedView(R.id.progress) as ProgressBar).indeterminateDrawable = ShimmerDrawable(shimmerSize)
    }

    override fun setData(item: ItemViewModel) {
        // A non-null seller fills text, colour and icon and hides the spinner; a null seller
        // leaves earlier content and shows the spinner.
        if (item.seller != null) {
            (getCachedView(R.id.textViewInfo) as TextView).text = item.seller!!.getGeneralScoreString(resources)

            (getCachedView(R.id.textViewInfo) as TextView).setTextColor(resources.getColor(item.seller!!.sellerColor))
            (getCachedView(R.id.sellerIcon) as ImageView).setImageResource(item.seller!!.mainIcon)
            (getCachedView(R.id.progress) as ProgressBar).visibility = GONE
        } else {
            (getCachedView(R.id.progress) as ProgressBar).visibility = VISIBLE
        }
    }

    override fun applyState(isActive: Boolean, item: ItemViewModel) {
        // The two checks are complementary: a present seller gets active or inactive colour and
        // icon variants, while a missing one only shows the spinner.
        if (item.seller != null) {
            (getCachedView(R.id.textViewInfo) as TextView)
                    .setTextColor(if (isActive) resources.getColor(item.seller!!.sellerColor) else resources.getColor(item.seller!!.sellerColorInactive))

            (getCachedView(R.id.descriptionText) as TextView)
                    .setTextColor(if (isActive) resources.getColor(R.color.black_01) else resources.getColor(R.color.grey_03))

            (getCachedView(R.id.sellerIcon) as ImageView)
                    .setImageResource(if (isActive) item.seller!!.mainIcon else item.seller!!.mainIconInactive)

            (getCachedView(R.id.progress) as ProgressBar).visibility = GONE
        }
        if (item.seller == null) {
            (getCachedView(R.id.progress) as ProgressBar).visibility = VISIBLE
        }
    }

    override fun resetState() {
        // A visible spinner means the seller never arrived, so the tab gets a "?%" placeholder in
        // inactive colours before the spinner is hidden; content that already loaded is left
        // alone.
        if ((getCachedView(R.id.progress) as ProgressBar).visibility == VISIBLE) {
            (getCachedView(R.id.textViewInfo) as TextView).text = "?%"
            (getCachedView(R.id.textViewInfo) as TextView).setTextColor(resources.getColor(R.color.purple_01_inactive))
            (getCachedView(R.id.descriptionText) as TextView).setTextColor(resources.getColor(R.color.grey_03))
            (getCachedView(R.id.sellerIcon) as ImageView).setImageResource(R.drawable.ic_smile_0_inactive)
        }
        (getCachedView(R.id.progress) as ProgressBar).visibility = GONE
    }

    /**
     * Reset to null after BaseTabView's init, dropping the progress bar cached by inflateContent;
     * later lookups fill it again.
     */
    private var cachedViews: HashMap<Int, View>? = null

    // Finds a child view by id, caching the lookup.
    fun getCachedView(@IdRes id: Int): View {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // The id must exist in the layout, since the value read back from the map is cast to a
        // non-null View.
        cachedViews?.get(id).let { view ->
            if (view == null) {
                findViewById<View>(id).apply { cachedViews?.put(id, this) }
            }
            return cachedViews?.get(id) as View
        }
    }
}

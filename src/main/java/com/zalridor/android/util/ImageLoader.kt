/*
 * Picks a size-suffixed variant of an image URL that fits an ImageView's height, then loads it
 * with Glide. displayImageUrl first resolves the URL and waits for layout if the view has no
 * height yet. It then loads the sized URL with the original URL as its thumbnail, center-cropped
 * with rounded corners. Size buckets come from the sizes array and the midpoints between
 * neighbouring sizes.
 */
package com.zalridor.android.util

import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zalridor.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object ImageLoader {
    private val sizes = arrayOf(50, 80, 100, 120, 140, 200, 220, 250, 300, 350, 480, 550)
    /**
     * Midpoints use integer division: 50 and 80 give 65, and 80 and 100 give 90. This yields 11
     * thresholds for 12 sizes, the last being 515.
     */
    private val sizeThresholds = (0 until sizes.size - 1).map { sizes[it] + (sizes[it + 1] - sizes[it]) / 2 }

    fun displayImageUrl(view: ImageView, imageUrl: String) {
        resolveImageUrl(view, imageUrl) { resolvedUrl ->
            loadPlaceholderImage(view, imageUrl, resolvedUrl)
        }
    }

    fun resolveImageUrl(view: ImageView, source: String, callback: (String) -> Unit) {
        // A height of 0 means the view is not laid out yet. The listener removes itself, so the
        // callback runs once, with the real height.
        if (view.height == 0) {
            view.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val result = getImageUrlForSize(view.height, source)
                    callback(result)
                }
            })
        } else {
            callback(getImageUrlForSize(view.height, source))
        }
    }

    /**
     * Loads the sized image, showing the source image as its thumbnail
     */
    private fun loadPlaceholderImage(targetView: ImageView, sourceUrl: String, targetUrl: String) {
        Glide.with(targetView.context)
            .load(targetUrl)
            .thumbnail(Glide.with(targetView.context).load(sourceUrl))
            .apply(
                RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(ContextCompat.getDrawable(targetView.context, R.drawable.ic_box))
            )
            .into(targetView)
    }

    fun getImageUrlForSize(imageViewHeight: Int, link: String): String {
        // An unmeasured height gets the plain link.
        if (imageViewHeight == 0)
            return link

        sizeThresholds.forEachIndexed { index, threshold ->
            if (imageViewHeight <= threshold) {
                // For example, a height of 70 is above 65 and at most 90, so index 1 gives
                // "_80x80.jpg". Heights above 515 fall through to the plain link.
                return "${link}_${sizes[index]}x${sizes[index]}.jpg"
            }
        }
        return link
    }
}

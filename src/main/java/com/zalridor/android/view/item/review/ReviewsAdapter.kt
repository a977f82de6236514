/*
 * Lists reviews as ReviewViewHolder rows. It also acts as the FeedbackListener handed down to each
 * row's photo strip. When a photo is tapped, it opens a full-screen StfalconImageViewer over the
 * photos of all reviews. The tapped review and index are mapped to one index across all photos, so
 * the viewer starts on that photo, and its counter and description follow while swiping.
 */
package com.zalridor.android.view.item.review

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.FeedbackViewModel
import com.zalridor.android.util.ImageOverlayView
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.view.item.detail.pages.feedback.list.adapter.photo.FeedbackListener
import com.bumptech.glide.Glide

class ReviewsAdapter(
    private var items: List<FeedbackViewModel>,
    private val context: Context
) : RecyclerView.Adapter<ReviewViewHolder>(), FeedbackListener {

    /**
     * The tracker is read from the application-wide component at construction, so App.instance has
     * to be ready before an adapter is created.
     */
    private val tracker: AnalyticsTracker = App.instance.appComponent.analyticsTracker

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_review, parent, false)
        return ReviewViewHolder(v, this)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, i: Int) = holder.bind(items[i])

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<FeedbackViewModel>) {
        // A list equal to the current one, compared with equals, is ignored, which avoids a full
        // redraw.
        if (items != newItems) {
            items = newItems
            notifyDataSetChanged()
        }
    }

    override fun onFeedbackPhoto(feedback: FeedbackViewModel, position: Int) {
        tracker.logFirebaseEvent(AnalyticsEvent.feedbackImageOpened)
        val photos = ArrayList<String>()
        // Index of the clicked photo among the photos of all reviews
        var actualPosition = 0
        var offset = true
        // Worked example: for reviews with 2, 3 and 1 photos, a tap on index 1 of the second
        // review gives actualPosition 2 + 1 = 3. The photos list holds all 6, so the counter reads
        // 4/6. The match uses equals, so the first equal review counts.
        for (item in items) {
            photos.addAll(item.photoList)
            if (offset) {
                if (item == feedback) {
                    offset = false
                    actualPosition += position
                } else {
                    actualPosition += item.photoList.size
                }
            }
        }
        val galleryOverlay = ImageOverlayView(context)
        galleryOverlay.setCounterText((actualPosition + 1 as Int).toString() + "/" + photos.size)
        // The viewer asks for each photo on demand, and Glide loads it into the ImageView the
        // viewer supplies.
        val viewerBuilder = com.stfalcon.imageviewer.StfalconImageViewer.Builder(context, photos, object : com.stfalcon.imageviewer.loader.ImageLoader<String> {
            override fun loadImage(view: ImageView, s: String) {
                Glide.with(context).load(s).into(view)
            }
        })
        viewerBuilder.withOverlayView(galleryOverlay)
        viewerBuilder.withStartPosition(actualPosition)
        viewerBuilder.withImageChangeListener(object : com.stfalcon.imageviewer.listeners.OnImageChangeListener {
            override fun onImageChange(pos: Int) {
                galleryOverlay.setCounterText((pos + 1).toString() + "/" + photos.size)
                // Show the text of the review the current photo belongs to
                var galPosition = 0
                // galPosition counts photos across reviews in the same order used to build photos,
                // so it lines up with pos. The loop continues after the match.
                for (reviewItem in items) {
                    for (i in 0 until reviewItem.photoList.size) {
                        if (galPosition == pos) {
                            galleryOverlay.setDescription(reviewItem.feedback)
                        }
                        galPosition++
                    }
                }
            }
        })
        viewerBuilder.show()
    }
}

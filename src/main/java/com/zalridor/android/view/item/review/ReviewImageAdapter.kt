/*
 * Lists the photos of one review in a RecyclerView, with one ReviewImageViewHolder per entry in
 * the review's photoList. A tap is passed back to a listener as the review plus the photo's index
 * within that review. The listener is held through a WeakReference, so this adapter does not keep
 * it reachable, and once it has been collected, taps are ignored.
 */
package com.zalridor.android.view.item.review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.FeedbackViewModel
import com.zalridor.android.view.item.detail.pages.feedback.list.adapter.photo.FeedbackListener
import java.lang.ref.WeakReference

class ReviewImageAdapter(
    private var feedback: FeedbackViewModel,
    reviewsAdapter: FeedbackListener
) : RecyclerView.Adapter<ReviewImageViewHolder>() {

    private val listenerRef = WeakReference<FeedbackListener>(reviewsAdapter)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewImageViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_review_image, parent, false)
        return ReviewImageViewHolder(v)
    }

    override fun onBindViewHolder(holder: ReviewImageViewHolder, position: Int) {
        holder.bindImage(feedback.photoList[position])
        holder.setClickListener(object : ReviewImageViewHolder.ImageClickCallback {
            override fun onClick(v: View) {
                listenerRef.get()?.onFeedbackPhoto(feedback, position)
            }
        })
    }

    /**
     * Replaces the review and redraws every cell, since both the item count and all the URLs may
     * differ.
     */
    fun setFeedback(newFeedback: FeedbackViewModel) {
        feedback = newFeedback
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = feedback.photoList.size
}

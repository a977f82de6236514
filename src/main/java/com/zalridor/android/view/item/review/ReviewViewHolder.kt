/*
 * Fills one review row with the date, order info, feedback text, star count and a nested
 * horizontal strip of the review's photos, and hides each part that has no data. After the first
 * layout pass, a one-shot global layout listener estimates how many lines the full feedback needs.
 * If that is more than three, the more/hide link toggles maxLines with a short animation. The
 * expanded and maxLines fields belong to the holder, so each bind resets or recomputes them for
 * the review it now shows.
 */
package com.zalridor.android.view.item.review

import androidx.core.content.ContextCompat
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.FeedbackViewModel
import com.zalridor.android.view.custom.textView.NoScrollTextView
import java.text.SimpleDateFormat
import java.util.Locale

class ReviewViewHolder(view: View, private val reviewsAdapter: ReviewsAdapter) : RecyclerView.ViewHolder(view) {

    private lateinit var imageAdapter: ReviewImageAdapter

    /**
     * True while the feedback is shown in full; each tap on the more/hide link flips it.
     */
    private var expanded: Boolean = false
    private val collapsedLines = 3
    /**
     * The line limit used when expanded. It starts unlimited and is replaced by the estimate in
     * the layout listener.
     */
    private var maxLines = Int.Companion.MAX_VALUE

    /**
     * ObjectAnimator drives the TextView maxLines property through its setter by name, animating
     * over 100 ms from the current value to the target.
     */
    private fun animateMaxLines(view: TextView, maxLines: Int) {
        val animation = ObjectAnimator.ofInt(view, "maxLines", maxLines)
        animation.duration = 100
        animation.start()
    }

    fun bind(feedback: FeedbackViewModel) {

        // Month names are always English, because the locale is fixed instead of taken from the
        // device.
        itemView.findViewById<TextView>(R.id.textViewDate).text =
            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(feedback.date)
        itemView.findViewById<TextView>(R.id.textViewOrderInfo).text =
            TextUtils.join(", ", feedback.orderInfoList)
        itemView.findViewById<NoScrollTextView>(R.id.textViewFeedback).text = feedback.feedback
        itemView.findViewById<TextView>(R.id.starTextView).text = feedback.stars.toString()

        if (feedback.orderInfoList.isEmpty()) {
            itemView.findViewById<TextView>(R.id.textViewOrderInfo).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.textViewOrderInfo).visibility = View.VISIBLE
        }

        if (feedback.feedback.isBlank()) {
            itemView.findViewById<NoScrollTextView>(R.id.textViewFeedback).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.textViewMore).visibility = View.GONE
        } else {
            itemView.findViewById<NoScrollTextView>(R.id.textViewFeedback).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.textViewMore).visibility = View.VISIBLE
        }

        if (feedback.date == 0L) {
            itemView.findViewById<TextView>(R.id.textViewDate).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.textViewDate).visibility = View.VISIBLE
        }

        // A list holding one empty string counts as having no photos, so the strip is hidden in
        // that case as well.
        if (feedback.photoList.isEmpty() || feedback.photoList.size == 1 && feedback.photoList[0].isEmpty()) {
            itemView.findViewById<ViewGroup>(R.id.imagesRecyclerView).visibility = View.GONE
        } else {
            // Each bind builds a new image adapter and hands it this row's reviewsAdapter, which
            // then receives photo taps.
            imageAdapter = ReviewImageAdapter(feedback, reviewsAdapter)
            itemView.findViewById<RecyclerView>(R.id.imagesRecyclerView).layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.imagesRecyclerView).adapter = imageAdapter
            val divider = DividerItemDecoration(itemView.context, LinearLayoutManager.HORIZONTAL)
            divider.setDrawable(
                ContextCompat.getDrawable(itemView.context, R.drawable.reviews_image_divider)!!
            )
            // The divider is added only while the strip has no decoration, so rebinding a recycled
            // row does not stack dividers.
            if (itemView.findViewById<RecyclerView>(R.id.imagesRecyclerView).itemDecorationCount == 0) {
                itemView.findViewById<RecyclerView>(R.id.imagesRecyclerView).addItemDecoration(divider)
            }
            imageAdapter.setFeedback(feedback)
            itemView.findViewById<RecyclerView>(R.id.imagesRecyclerView).visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(R.id.imagesRecyclerView).isNestedScrollingEnabled = false
        }

        val spannableTextMore = SpannableString(
            itemView.resources.getString(R.string.feedback_more)
        )
        spannableTextMore.setSpan(UnderlineSpan(), 0, spannableTextMore.length, 0)
        itemView.findViewById<TextView>(R.id.textViewMore).text = spannableTextMore
        // Each bind starts collapsed, so a recycled holder does not carry over the previous
        // review's expanded state.
        expanded = false

        // Each bind adds a listener that removes itself on its first callback. It therefore runs
        // once per bind, after the text view has a laid-out width.
        itemView.findViewById<NoScrollTextView>(R.id.textViewFeedback).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    itemView.findViewById<NoScrollTextView>(
                        R.id.textViewFeedback
                    ).viewTreeObserver.removeGlobalOnLayoutListener(this)
                    val bountyRect = Rect()
                    // A bare Paint with only the view's text size measures the whole feedback as
                    // if it were one unbroken line.
                    val temp = Paint()
                    temp.textSize = itemView.findViewById<NoScrollTextView>(R.id.textViewFeedback).textSize
                    temp.getTextBounds(feedback.feedback, 0, feedback.feedback.length, bountyRect)
                    // Estimate the line count from the text width and the view width
                    val lines = Math.ceil(
                        bountyRect.width() / itemView.findViewById<NoScrollTextView>(
                            R.id.textViewFeedback
                        ).width.toDouble()
                    ).toInt() + 1
                    // Worked example: text 1000 px wide in a 300 px view gives ceil(3.33) = 4,
                    // plus 1, so 5 lines. Since 5 > 3, the link is shown and expanding allows 5
                    // lines.
                    if (lines > collapsedLines) {
                        maxLines = lines
                        itemView.findViewById<TextView>(R.id.textViewMore)
                            .setVisibility(View.VISIBLE)
                        itemView.findViewById<TextView>(R.id.textViewMore)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {

                                    // The label is chosen from the state before the toggle:
                                    // expanding shows the hide text, and collapsing shows the more
                                    // text.
                                    val spannableText = SpannableString(
                                        itemView.findViewById<TextView>(R.id.textViewMore)
                                            .resources
                                            .getString(
                                                if (expanded)
                                                    R.string.feedback_more
                                                else
                                                    R.string.feedback_hide
                                            )
                                    )
                                    spannableText.setSpan(UnderlineSpan(), 0, spannableText.length, 0)
                                    itemView.findViewById<TextView>(R.id.textViewMore).text = spannableText
                                    animateMaxLines(
                                        itemView.findViewById(R.id.textViewFeedback),
                                        if (expanded) collapsedLines else maxLines
                                    )
                                    // The flag flips last, so the label and animation target above
                                    // both read the old state.
                                    expanded = !expanded
                                }
                            })
                    } else {
                        // INVISIBLE, unlike GONE, keeps the link's space in the layout.
                        itemView.findViewById<TextView>(R.id.textViewMore)
                            .setVisibility(View.INVISIBLE)
                    }
                    // The text is set to three lines after the decision, whether or not the link
                    // is shown, so it starts collapsed on every bind.
                    itemView.findViewById<NoScrollTextView>(R.id.textViewFeedback).maxLines = collapsedLines
                }
            })
    }
}

/*
 * Five-star rating picker. Each star's click listener fills that star and every star before it,
 * empties the rest, stores the 1-based rating and notifies the listener. setRating reuses the same
 * path by simulating a click, so programmatic changes also reach the listener.
 */
package com.zalridor.android.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalridor.android.R

class CustomRatingSelector @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    /**
     * Null until a star has been clicked, directly or through setRating.
     */
    var currentRating: Int? = null
    private lateinit var stars: Array<ImageView>

    var listener: OnRatingChangeListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.custom_rating_selector_view, this, true)

        initStars()
    }

    private fun initStars() {
        stars = arrayOf(
                findViewById<ImageView>(R.id.star1),
                findViewById<ImageView>(R.id.star2),
                findViewById<ImageView>(R.id.star3),
                findViewById<ImageView>(R.id.star4),
                findViewById<ImageView>(R.id.star5)
        )

        // The index i is captured by each listener and fixes which rating that star produces.
        for (i in 0 until stars.size) {
            stars[i].setOnClickListener {
                // Clicking the third star (i = 2) fills stars 0 through 2 and empties stars 3 and
                // 4, giving a rating of 3.
                for (j in 0..i) {
                    stars[j].setImageResource(
                            R.drawable.ic_star_search
                    )
                }

                for (j in i + 1 until stars.size) {
                    stars[j].setImageResource(
                            R.drawable.ic_star
                    )
                }

                with(currentRating) {
                    // Set before the listener is called, so the listener sees the new rating in
                    // currentRating as well.
                    currentRating = i + 1

                    with(listener) {
                        this?.onRatingChanged(currentRating!!)
                    }
                }

            }
        }
    }

    /**
     * A null rating changes nothing; values above 5 select the fifth star. For example,
     * setRating(7) performs a click on stars[4] and reports 5.
     */
    fun setRating(rating: Int?) {
        with (rating) {
            this?.apply {
                if (this <= 5) {
                    stars[this - 1].performClick()
                } else {
                    stars[4].performClick()
                }
            }
        }
    }

    interface OnRatingChangeListener {
        fun onRatingChanged(currentRating: Int)
    }

}

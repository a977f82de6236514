/*
 * Maps a rating to a smiley drawable and a matching color resource. Both getters use the same gate
 * and the same thresholds, and any case that fails the gate gets the same result as a negative
 * rating.
 */
package com.zalridor.android.util

import com.zalridor.android.R

class RatingSmiley {

    private var rating: Float? = null
    private var reviewCount: Long? = null

    constructor()

    constructor(rating: Float?) : super() {
        this.rating = rating
    }

    val smileyIcon: Int
        get() {
            // The rating is shown only when it is non-null and the review count is null or at
            // least 10. For example, 75 gives ic_smile_3, 49.5 gives ic_smile_1, and a null rating
            // or a count of 9 gives ic_smile_0.
            if (rating != null && (reviewCount == null || reviewCount!! >= 10)) {
                val rating = rating!!
                if (rating >= 90)
                    return R.drawable.ic_smile_4
                if (rating >= 70)
                    return R.drawable.ic_smile_3
                if (rating >= 50)
                    return R.drawable.ic_smile_2
                return if (rating >= 0) R.drawable.ic_smile_1 else R.drawable.ic_smile_0
            } else
                return R.drawable.ic_smile_0
        }

    val smileyColor: Int
        get() {
            if (rating != null && (reviewCount == null || reviewCount!! >= 10)) {
                val rating = rating!!
                // Ratings of 70 and up share green, so ic_smile_3 and ic_smile_4 get the same
                // color.
                return if (rating >= 90 || rating >= 70)
                    R.color.green_01_active
                else if (rating >= 50)
                    R.color.orange_01_active
                else if (rating >= 0)
                    R.color.red_01_active
                else
                    R.color.purple_01_active
            } else
                return R.color.purple_01_active
        }
}

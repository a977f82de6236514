package com.zalridor.android.model

/**
 * The type of a review, kept as the string the server gives it; it travels in a Parcel as that string.
 */
class ReviewType(val value: String) {

    companion object {
        @JvmStatic
        fun fromString(value: String?): ReviewType = ReviewType(value ?: "")
    }
}

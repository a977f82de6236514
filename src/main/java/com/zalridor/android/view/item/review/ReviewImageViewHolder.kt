package com.zalridor.android.view.item.review

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.ViewIds
import com.zalridor.android.util.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.j_2
import com.bumptech.glide.load.resource.bitmap.i_2
import com.bumptech.glide.load.resource.bitmap.y
import com.bumptech.glide.q.f_2

class ReviewImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindImage(imageUrl: String) {

        // The `!!` throws if ImageLoader.instance is not set up before the first bind. This URL is
        // derived from the original for size 350.
        val mediumPhotoUrl: String =
            ImageLoader.instance!!.getImageUrlForSize(350, imageUrl)

        val thumbnailRequest = Glide.with(itemView.context)
            .load(mediumPhotoUrl)
        val largePhotoRequest = Glide.with(itemView.context)
            .load(imageUrl)

        val requestOptions: f_2 = f_2.s0()
            .q0(i_2(), y(12))
            .j(j_2.a_4)
        // The request for the size-350 URL is the one loaded into the view. The request for the
        // original URL and the shared options are attached to it.
        thumbnailRequest
            .z0(largePhotoRequest)
            .apply(requestOptions.b0(e.h.e.a.f(itemView.context, R.drawable.ic_box)))
            .into(itemView.findViewById<ImageView>(ViewIds.reviewImageView))
    }

    fun setClickListener(callback: ImageClickCallback) {
        // Replaced on every bind, so a recycled holder never reports a click for an earlier image.
        itemView.findViewById<ImageView>(ViewIds.reviewImageView)
            .setOnClickListener { view -> callback.onClick(view) }
    }

    interface ImageClickCallback {
        fun onClick(view: View)
    }
}

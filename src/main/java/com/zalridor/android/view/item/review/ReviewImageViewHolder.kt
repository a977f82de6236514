/*
 * Loads one review photo into the cell's reviewImageView and forwards taps on that view, passing
 * the tapped view, to a callback.
 */
package com.zalridor.android.view.item.review

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.util.ImageLoader
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ReviewImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindImage(imageUrl: String) {

        // ImageLoader derives a URL for size 350 from the full URL. That URL becomes the primary
        // request, and the full-size URL is attached as its thumbnail request, which Glide loads
        // alongside it.
        val mediumPhotoUrl: String =
            ImageLoader.getImageUrlForSize(350, imageUrl)

        val thumbnailRequest = Glide.with(itemView.context)
            .load(mediumPhotoUrl)
        val largePhotoRequest = Glide.with(itemView.context)
            .load(imageUrl)

        // The options apply a centre crop and then 12-pixel rounded corners, and they cache both
        // source and transformed data on disk. They are applied to the size-350 request, and the
        // box drawable shows until an image arrives.
        val requestOptions: RequestOptions = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(12))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        thumbnailRequest
            .thumbnail(largePhotoRequest)
            .apply(requestOptions.placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_box)))
            .into(itemView.findViewById<ImageView>(R.id.reviewImageView))
    }

    fun setClickListener(callback: ImageClickCallback) {
        itemView.findViewById<ImageView>(R.id.reviewImageView)
            .setOnClickListener { view -> callback.onClick(view) }
    }

    interface ImageClickCallback {
        fun onClick(view: View)
    }
}

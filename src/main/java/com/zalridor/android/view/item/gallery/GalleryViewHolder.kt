/*
 * Binds one gallery cell. It loads an image URL as a bitmap into the cell's galleryImageView
 * through Glide, and it forwards taps on that same view to a callback that takes no arguments.
 */
package com.zalridor.android.view.item.gallery

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindImage(imageUrl: String) {
        // These are default request options, so Glide adds no transform or placeholder here.
        val requestOptions: RequestOptions = RequestOptions()
        Glide.with(itemView.context)
            .asBitmap()
            .load(imageUrl)
            .apply(requestOptions)
            .into(itemView.findViewById<ImageView>(R.id.galleryImageView))
    }

    fun setClickListener(callback: ItemClickCallback) {
        itemView.findViewById<ImageView>(R.id.galleryImageView)
            .setOnClickListener { callback.onClick() }
    }

    interface ItemClickCallback {
        fun onClick()
    }
}

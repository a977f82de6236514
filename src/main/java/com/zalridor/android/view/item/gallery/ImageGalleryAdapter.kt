/*
 * Shows a list of image URLs in a RecyclerView, with one GalleryViewHolder per URL. It reports a
 * tap as the bound position to an optional listener, and while no listener is set, taps do
 * nothing.
 */
package com.zalridor.android.view.item.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R

class ImageGalleryAdapter(private val images: List<String>) :
    RecyclerView.Adapter<GalleryViewHolder>() {

    var listener: OnImageClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_gallery, parent, false)
        return GalleryViewHolder(v)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        holder.bindImage(images[position])
        // A new callback is set on every bind and replaces the previous one, so a recycled holder
        // reports the position it was last bound to.
        holder.setClickListener(object : GalleryViewHolder.ItemClickCallback {
            override fun onClick() {
                listener?.onImageClick(position)
            }
        })
    }

    override fun getItemCount(): Int = images.size

    interface OnImageClickListener {
        fun onImageClick(position: Int)
    }
}

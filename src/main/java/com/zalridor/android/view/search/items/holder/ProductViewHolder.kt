/*
 * Binds a product row: the image through ImageLoader, then the name, the formatted price, an
 * optional relevance badge and a tap handler. A negative relevance appears as a bold green
 * percentage; zero or above hides the badge. A tap on the row goes to the inherited listener
 * together with the bound model, but only if that listener was set before bind.
 */
package com.zalridor.android.view.search.items.holder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.util.ImageLoader
import com.zalridor.android.view.custom.TypefaceSpan
import com.zalridor.android.view.search.item.ProductItem

class ProductViewHolder internal constructor(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Stores the listener and item as they were at bind time, so a click always reports the model
     * that was bound when the handler was attached.
     */
    private class ProductClickListener(
            private val itemClickListener: ItemClickListener,
            private val item: ProductItem
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            itemClickListener.onItemClick(item)
        }
    }

    fun bind(itemViewModel: ProductItem) {

        val imageLoader = ImageLoader
        imageLoader.displayImageUrl(itemView.findViewById<ImageView>(R.id.itemImage), itemViewModel.image)

        itemView.findViewById<TextView>(R.id.title).text = itemViewModel.name
        itemView.findViewById<TextView>(R.id.price).text = itemViewModel.priceSpannable


        val rs = itemView.findViewById<TextView>(R.id.realSale)
        // For example, a relevance of -12 becomes the text "-12%". A relevance of exactly zero
        // does not count as negative, so the badge is hidden.
        if (itemViewModel.relevance < 0) {

            // A negative relevance is shown as a bold green percentage
            val ss1 = SpannableString(itemViewModel.relevance.toInt().toString() + "%")
            // Loads the bold Roboto font resource; ResourcesCompat.getFont returns a nullable
            // Typeface.
            val robotoRegular : Typeface? = ResourcesCompat.getFont(App.getInstance(), R.font.roboto_bold)
            ss1.setSpan(TypefaceSpan("Roboto", robotoRegular), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            rs.setText(SpannableStringBuilder(ss1))
            rs.setTextColor(itemView.resources.getColor(R.color.green_01_active))
            rs.visibility = View.VISIBLE
        } else {

            // The badge is hidden explicitly because a recycled view may still show a badge from
            // an earlier product.
            rs.visibility = View.GONE
        }

        // With no listener at bind time, no new handler is set, so any handler from an earlier
        // bind stays on the layout.
        if (null != listener) {

            itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setOnClickListener(ProductClickListener(listener!!, itemViewModel))
        }
    }
}

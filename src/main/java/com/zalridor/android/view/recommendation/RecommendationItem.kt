/*
 * Holds a recommended item's data as a recycler item of type SalesItem, renders its price and lets
 * it travel between Android components as a Parcelable. buildPriceText turns the optional
 * PriceViewModel into either a single price or a "min – max" range in the user's currency.
 * writeToParcel and RecommendationItemCreator.createFromParcel form one format. Every field is
 * written and read back in the same order, with nullable values behind an int presence flag and
 * lists behind their size, so any change to one side must be mirrored in the other.
 */
package com.zalridor.android.view.recommendation

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.core.content.res.ResourcesCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.RecyclerItemViewModelType
import com.zalridor.android.model.viewModel.item.FeedbackViewModel
import com.zalridor.android.model.viewModel.item.PriceViewModel
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.custom.FontSpan

class RecommendationItem(

    val shop: Shop,
    val id: String,
    val name: String = "",
    private val nameEng: String = "",
    val image: String = "",
    private val price: PriceViewModel? = null,
    val orderCount: Long? = null,
    private val reviewCount: Long? = null,
    val rating: Float? = null,
    val positiveFeedbackPercent: Int? = null,
    private val discountPercent: Float? = null,
    private var prices: List<PriceViewModel> = ArrayList(),
    private var feedbacks: List<FeedbackViewModel> = ArrayList(),
    private val categoryId: Long? = null,
    private val images: List<String> = ArrayList()

) : Parcelable,
    BaseRecyclerItemViewModel {

    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SalesItem

    /**
     * Returns an empty spannable when there is no price. A single price is shown when the USD
     * minimum is 0 or equals the USD maximum; the decision uses USD values while the display uses
     * the user's currency.
     */
    fun buildPriceText(): Spannable {
        return price?.run {
            val currency = App.app.appComponent.currencyInfo.currency
            val maxPriceInUsd = getMaxPriceInUsd(shop)
            val minPriceInUsd = getMinPriceInUsd(shop)
            val maxPriceInUser = getMaxPriceInUserCurrency(shop)

            if (minPriceInUsd == 0.0 ||
                minPriceInUsd == maxPriceInUsd
            ) {
                currency.getSpannableForPrice(maxPriceInUser)
            } else {
                val minPriceInUser = getMinPriceInUserCurrency(shop)
                // Two decimals only when both bounds are under 1,000 in the user's currency; e.g.
                // 12.5 and 30 keep two decimals, while 950 and 1,200 get none.
                val numbersAfterDot = if (minPriceInUser < 1_000 && maxPriceInUser < 1_000) 2 else 0

                val minPriceSpannable = currency.getSpannableForPrice(
                    minPriceInUser,
                    numbersAfterDot
                )
                val maxPriceSpannable = currency.getSpannableForPrice(
                    maxPriceInUser,
                    numbersAfterDot
                )

                // The span covers indices 0 to 3, the whole three-character separator, setting it
                // in bold Roboto.
                val separatorSpannable = SpannableString(" – ").apply {
                    setSpan(
                        FontSpan(
                            family = "Roboto",
                            typeface = ResourcesCompat.getFont(App.app, R.font.roboto_bold)
                        ),
                        0,
                        3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                SpannableStringBuilder(minPriceSpannable)
                    .append(separatorSpannable)
                    .append(maxPriceSpannable)
            }
        } ?: SpannableString("")
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The shop is stored by its enum name and restored with Shop.valueOf, so the written name
        // must match a Shop constant when read back.
        dest.writeString(shop.name)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(nameEng)
        dest.writeString(image)
        // Each nullable field is written as 1 followed by its value, or as 0 alone;
        // createFromParcel reads the flag first to learn whether a value follows.
        if (price != null) {
            dest.writeInt(1)
            price.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (orderCount != null) {
            dest.writeInt(1)
            dest.writeLong(orderCount)
        } else {
            dest.writeInt(0)
        }
        if (reviewCount != null) {
            dest.writeInt(1)
            dest.writeLong(reviewCount)
        } else {
            dest.writeInt(0)
        }
        if (rating != null) {
            dest.writeInt(1)
            dest.writeFloat(rating)
        } else {
            dest.writeInt(0)
        }
        if (positiveFeedbackPercent != null) {
            dest.writeInt(1)
            dest.writeInt(positiveFeedbackPercent)
        } else {
            dest.writeInt(0)
        }
        if (discountPercent != null) {
            dest.writeInt(1)
            dest.writeFloat(discountPercent)
        } else {
            dest.writeInt(0)
        }
        // Lists are written as their size followed by each element, and the creator reads them
        // back with a 1..size loop.
        dest.writeInt(prices.size)
        for (priceViewModel in prices) {
            priceViewModel.writeToParcel(dest, 0)
        }
        dest.writeInt(feedbacks.size)
        for (feedbackViewModel in feedbacks) {
            feedbackViewModel.writeToParcel(dest, 0)
        }
        if (categoryId != null) {
            dest.writeInt(1)
            dest.writeLong(categoryId)
        } else {
            dest.writeInt(0)
        }
        // Written as a string list so that createStringArrayList can rebuild it.
        dest.writeStringList(images)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RecommendationItem> = RecommendationItemCreator()
    }

    class RecommendationItemCreator : Parcelable.Creator<RecommendationItem> {

        override fun createFromParcel(source: Parcel): RecommendationItem {
            // Reads must follow the order of writeToParcel exactly, because a read out of step
            // shifts every later field. The non-null assertions rely on these strings having been
            // written as non-null values.
            return RecommendationItem(
                shop = Shop.valueOf(source.readString()!!),
                id = source.readString()!!,
                name = source.readString()!!,
                nameEng = source.readString()!!,
                image = source.readString()!!,
                price = if (source.readInt() != 0) {
                    // Delegates to PriceViewModel's own creator, which must consume exactly what
                    // price.writeToParcel wrote.
                    PriceViewModel.CREATOR.createFromParcel(source)
                } else {
                    null
                },
                orderCount = if (source.readInt() != 0) {
                    source.readLong()
                } else {
                    null
                },
                reviewCount = if (source.readInt() != 0) {
                    source.readLong()
                } else {
                    null
                },
                rating = if (source.readInt() != 0) {
                    source.readFloat()
                } else {
                    null
                },
                positiveFeedbackPercent = if (source.readInt() != 0) {
                    source.readInt()
                } else {
                    null
                },
                discountPercent = if (source.readInt() != 0) {
                    source.readFloat()
                } else {
                    null
                },
                prices = (1..source.readInt())
                    .map {
                        // Runs once for each value in 1..size, using the count written before the
                        // list; a size of 0 gives an empty range, so nothing is read.
                        PriceViewModel.CREATOR.createFromParcel(source)
                    }
                    .toMutableList(),
                feedbacks = (1..source.readInt())
                    .map {
                        FeedbackViewModel.CREATOR.createFromParcel(source)
                    }
                    .toMutableList(),
                categoryId = if (source.readInt() != 0) {
                    source.readLong()
                } else {
                    null
                },
                images = source.createStringArrayList()!!.toMutableList()

            )
        }

        /**
         * Used by the framework to allocate arrays of this type; every entry starts as null.
         */
        override fun newArray(size: Int): Array<RecommendationItem?> {
            return arrayOfNulls(size)
        }
    }
}

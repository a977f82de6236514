/*
 * Holds one search-result row for a recycler list and turns its price into styled text. The shop
 * and id are set at construction and the other fields are filled in afterward. Every field travels
 * through a Parcel. Both price methods read the user's currency from the app component and ask the
 * PriceViewModel for this shop's minimum and maximum prices, in USD and in that currency. They
 * show one price when the USD minimum is zero or equals the maximum, and otherwise a min–max
 * range.
 */
package com.zalridor.android.model.viewModel.recycleItem

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.core.content.res.ResourcesCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.Currency
import com.zalridor.android.model.viewModel.RecyclerItemViewModelType
import com.zalridor.android.model.viewModel.item.PriceViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.custom.CustomTypefaceSpan

class SearchItemViewModel(
    var shop: Shop,
    var id: String
) : BaseRecyclerItemViewModel, Parcelable {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchItem

    override fun describeContents() = 0

    var name: String = ""
    var nameEng: String? = null
    var image: String = ""
    var price: PriceViewModel? = null
    var orders: Long? = null
    var reviewsCount: Long? = null
    var rating: Float? = null
    var sellerId: Long? = null
    var storeNum: Long? = null
    var realSale: Double? = null
    var isAdult: Boolean = false

    fun getPriceString(): Spannable {
        // With no price, both overloads return an empty Spannable rather than null.
        val price = price ?: return SpannableString("")
        val userRepository = App.app.appComponent.currencyInfo
        val currency: Currency = userRepository.currency
        val maxPriceInUsd = price.getMaxPriceInUsd(shop)
        val minPriceInUsd = price.getMinPriceInUsd(shop)
        val maxPriceInUserCurrency = price.getMaxPriceInUserCurrency(shop)

        // For example, a minimum of 0.0 and a maximum of 15.0 USD, or equal ends, shows only the
        // maximum in the user's currency; any other pair becomes a range.
        return if (minPriceInUsd == 0.0 || minPriceInUsd == maxPriceInUsd) {
            currency.getSpannableForPrice(maxPriceInUserCurrency)
        } else {
            val minPriceInUserCurrency = price.getMinPriceInUserCurrency(shop)
            // Two decimals are kept only when both ends are under 1000 in the user's currency:
            // 12.5 and 40 keep 2 digits, while 800 and 1200 drop to 0.
            val digitsNumber = when {
                minPriceInUserCurrency < 1000 && maxPriceInUserCurrency < 1000 -> 2
                else -> 0
            }
            val minPriceStr = currency.getSpannableForPrice(minPriceInUserCurrency, digitsNumber)
            val maxPriceStr = currency.getSpannableForPrice(maxPriceInUserCurrency, digitsNumber)

            // The spaced en dash is 3 characters long, so the bold Roboto span over 0..3 covers
            // the whole separator.
            val separator = SpannableString(" \u2013 ").apply {
                setSpan(
                    CustomTypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)),
                    0,
                    3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            SpannableStringBuilder(minPriceStr).append(separator).append(maxPriceStr)
        }
    }

    /**
     * Chooses between a single price and a range the same way as the overload above, but the
     * caller sets the decimal count for both ends and the separator gets no typeface span.
     */
    fun getPriceString(digitsNumber: Int): Spannable {
        val price = price ?: return SpannableString("")
        val userRepository = App.app.appComponent.currencyInfo
        val currency: Currency = userRepository.currency
        val maxPriceInUsd = price.getMaxPriceInUsd(shop)
        val minPriceInUsd = price.getMinPriceInUsd(shop)
        val maxPriceInUserCurrency = price.getMaxPriceInUserCurrency(shop)

        return if (minPriceInUsd == 0.0 || minPriceInUsd == maxPriceInUsd) {
            currency.getSpannableForPrice(maxPriceInUserCurrency, digitsNumber)
        } else {
            val minPriceStr = currency.getSpannableForPrice(price.getMinPriceInUserCurrency(shop), digitsNumber)
            val maxPriceStr = currency.getSpannableForPrice(maxPriceInUserCurrency, digitsNumber)

            SpannableStringBuilder().append(minPriceStr).append(" \u2013 ").append(maxPriceStr)
        }
    }

    /**
     * The write order must match the read order in the Parcel constructor below. The shop is
     * stored by its code, and nullable boxed fields go through writeValue so that null values
     * survive.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shop.code)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nameEng)
        parcel.writeString(image)
        parcel.writeParcelable(price, flags)
        parcel.writeValue(orders)
        parcel.writeValue(reviewsCount)
        parcel.writeValue(rating)
        parcel.writeValue(sellerId)
        parcel.writeValue(storeNum)
        parcel.writeValue(realSale)
        parcel.writeValue(isAdult)
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; a missing id, name or image string
     * becomes empty.
     */
    constructor(parcel: Parcel): this(
        Shop.fromCode(parcel.readString()),
        parcel.readString() ?: ""
    ) {
        name = parcel.readString() ?: ""
        nameEng = parcel.readString()
        image = parcel.readString() ?: ""
        price = parcel.readParcelable(PriceViewModel::class.java.classLoader)
        // as? leaves the field null when readValue yields null or a value of another type, instead
        // of throwing.
        orders = parcel.readValue(Long::class.java.classLoader) as? Long
        reviewsCount = parcel.readValue(Long::class.java.classLoader) as? Long
        rating = parcel.readValue(Float::class.java.classLoader) as? Float
        sellerId = parcel.readValue(Long::class.java.classLoader) as? Long
        storeNum = parcel.readValue(Long::class.java.classLoader) as? Long
        realSale = parcel.readValue(Double::class.java.classLoader) as? Double
        // isAdult falls back to false when no Boolean was read.
        isAdult = parcel.readValue(Boolean::class.java.classLoader) as? Boolean ?: false
    }

    /**
     * Parcelable factory that rebuilds items through the Parcel constructor and makes empty arrays
     * for Android.
     */
    companion object CREATOR : Parcelable.Creator<SearchItemViewModel> {
        override fun createFromParcel(parcel: Parcel): SearchItemViewModel {
            return SearchItemViewModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchItemViewModel?> {
            return arrayOfNulls(size)
        }
    }
}

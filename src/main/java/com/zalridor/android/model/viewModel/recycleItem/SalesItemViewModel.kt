/*
 * Recycler item model for one sale listing that formats its price for display in the user's
 * currency and can travel through a Parcel. The price getters read the current currency from the
 * app component on each call and convert the stored bounds through PriceViewModel for the item's
 * shop. A missing price yields an empty Spannable. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.zalridor.android.model.viewModel.recycleItem

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.res.ResourcesCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.Currency
import com.zalridor.android.model.viewModel.RecyclerItemViewModelType
import com.zalridor.android.model.viewModel.item.PriceViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.custom.FontSpan

class SalesItemViewModel : Parcelable, BaseRecyclerItemViewModel {

    /**
     * The shop is passed into every price conversion below and is parcelled as its code string.
     */
    var shop: Shop
    var id: String
    var name: String
    var nameEng: String
    var image: String
    var price: PriceViewModel? = null
    var orders: Long? = null
    var categoryId: Long? = null
    var rating: Float? = null
    var sellerRating: Int? = null
    var realSale: Float? = null

    /**
     * This formats only the upper bound, using the one-argument getSpannableForPrice overload.
     */
    fun getMaxPriceString(): Spannable {
        if (price == null) return SpannableString("")

        val app = App.getApp()
        val currency = app.appComponent.currencyInfo.currency

        return currency.getSpannableForPrice(price!!.getMaxPriceInUserCurrency(shop))
    }

    fun getPriceString(): Spannable {
        if (price == null) return SpannableString("")

        val app = App.getApp()
        val currency = app.appComponent.currencyInfo.currency
        val maxPriceInUsd = price!!.maxPrice
        val minPriceInUsd = price!!.minPrice
        val maxPrice = price!!.getMaxPriceInUserCurrency(shop)

        // The unconverted bounds decide the case: a minimum of 0.0 or equal bounds show a single
        // price, so min 0.0 and max 12.5 show only the converted 12.5.
        if (minPriceInUsd == 0.0 || minPriceInUsd == maxPriceInUsd) {
            return currency.getSpannableForPrice(maxPrice)
        } else {
            val minPrice = price!!.getMinPriceInUserCurrency(shop)

            // Show cents only when both prices are below 1000
            val frac = if (minPrice < 1000 && maxPrice < 1000) 2 else 0
            // Both ends share one frac value, so 850 and 999.9 both keep two decimals, while 850
            // and 1200 both drop them.
            val minPriceString = currency.getSpannableForPrice(minPrice, frac)
            val maxPriceString = currency.getSpannableForPrice(maxPrice, frac)
            val dash = SpannableString(" – ")

            val font = ResourcesCompat.getFont(App.getApp(), R.font.roboto_regular)
            // The span covers indices 0 to 3, the full length of the dash text, so changing the
            // separator text also requires changing that end index.
            dash.setSpan(FontSpan("Roboto", font), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return SpannableStringBuilder(minPriceString).append(dash).append(maxPriceString)
        }
    }

    /**
     * This works like getPriceString(), but the caller fixes the fraction digits and the dash is
     * appended as plain text with no FontSpan.
     */
    fun getPriceString(digitsAfterDot: Int): Spannable {
        if (price == null) return SpannableString("")

        val app = App.getApp()
        val currency = app.appComponent.currencyInfo.currency
        val maxPriceInUsd = price!!.maxPrice
        val minPriceInUsd = price!!.minPrice
        val maxPrice = price!!.getMaxPriceInUserCurrency(shop)

        if (minPriceInUsd == 0.0 || minPriceInUsd == maxPriceInUsd) {
            return currency.getSpannableForPrice(maxPrice, digitsAfterDot)
        } else {
            val minPrice = price!!.getMinPriceInUserCurrency(shop)
            val minPriceString = currency.getSpannableForPrice(minPrice, digitsAfterDot)
            val maxPriceString = currency.getSpannableForPrice(maxPrice, digitsAfterDot)
            return SpannableStringBuilder().append(minPriceString).append(" – ").append(maxPriceString)
        }
    }

    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SalesItem

    /**
     * Null texts become empty strings so that name, nameEng and image can stay non-null, while the
     * numeric fields keep their nulls.
     */
    constructor(shop: Shop,
                id: String,
                name: String?,
                nameEng: String?,
                image: String?,
                orders: Long?,
                categoryId: Long?,
                rating: Float?,
                price: PriceViewModel?,
                sellerRating: Int?,
                realSale: Float?
    ) {
        this.shop = shop
        this.id = id
        this.name = name ?: ""
        this.nameEng = nameEng ?: ""
        this.image = image ?: ""
        this.orders = orders
        this.categoryId = categoryId
        this.rating = rating
        this.price = price
        this.sellerRating = sellerRating
        this.realSale = realSale
    }

    /**
     * The read order must mirror writeToParcel: four strings, then price, then five boxed values,
     * then the shop code.
     */
    constructor(parcel: Parcel) {
        id = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        nameEng = parcel.readString() ?: ""
        image = parcel.readString() ?: ""
        price = parcel.readParcelable(PriceViewModel::class.java.classLoader)
        // The as? cast yields null when a null was written or when the stored value has a
        // different type.
        orders = parcel.readValue(Long::class.java.classLoader) as? Long
        categoryId = parcel.readValue(Long::class.java.classLoader) as? Long
        rating = parcel.readValue(Float::class.java.classLoader) as? Float
        sellerRating = parcel.readValue(Int::class.java.classLoader) as? Int
        realSale = parcel.readValue(Float::class.java.classLoader) as? Float
        // The shop.code written last by writeToParcel is mapped back through Shop.fromCode.
        shop = Shop.fromCode(parcel.readString())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nameEng)
        parcel.writeString(image)
        parcel.writeParcelable(price, flags)
        parcel.writeValue(orders)
        parcel.writeValue(categoryId)
        parcel.writeValue(rating)
        parcel.writeValue(sellerRating)
        parcel.writeValue(realSale)
        // The shop is stored as its code string rather than as a Parcelable.
        parcel.writeString(shop.code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SalesItemViewModel> = object : Parcelable.Creator<SalesItemViewModel> {
            override fun createFromParcel(parcel: Parcel): SalesItemViewModel {
                return SalesItemViewModel(parcel)
            }

            override fun newArray(size: Int): Array<SalesItemViewModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds a dated minimum and maximum price in one currency and converts them to US dollars or to
 * the app's current user currency for a chosen shop. A conversion divides by the source currency's
 * rate; the user-currency forms also multiply by that currency's rate. The user currency is read
 * from the application component on every call. writeToParcel and CREATOR must keep the same field
 * order.
 */
package com.zalridor.android.model.viewModel.item

import android.os.Parcel
import android.os.Parcelable
import com.zalridor.android.App
import com.zalridor.android.model.Currency
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.util.Shop

class PriceViewModel(val date: Long,val minPrice: Double,val maxPrice: Double, val currency: Currency, val isFav: Boolean = false) : Parcelable {
    /**
     * In this single-price form, minPrice and maxPrice both get price, and isFav is false.
     */
    constructor(date: Long, price: Double, currency: Currency) : this(date,price,price,currency,false)
    fun getMinPriceInUserCurrency(shop: Shop): Double {
        val currencyInfo = App.app.appComponent.currencyInfo.currency
        return if (currencyInfo.code == currency.code) {
            minPrice
        } else {
            // Example: 200 in a currency whose shop rate is 2.0, with a user rate of 3.0, gives
            // 200 / 2 * 3 = 300. When the currency codes match, the rates are skipped.
            minPrice / currency.getRate(shop).toDouble() * currencyInfo.getRate(shop).toDouble()
        }
    }

    fun getMinPriceInUsd(shop: Shop): Double {
        return if (currency.code == CurrencyCode.USD.code) {
            minPrice

        } else {
            minPrice / currency.getRate(shop).toDouble()
        }
    }

    fun getMaxPriceInUsd(shop: Shop): Double {
        return if (currency.code == CurrencyCode.USD.code) {
            maxPrice

        } else {
            maxPrice / currency.getRate(shop).toDouble()
        }
    }

    fun getMaxPriceInUserCurrency(shop: Shop): Double {
        val currencyInfo = App.app.appComponent.currencyInfo.currency
        return if (currencyInfo.code == currency.code) {
            maxPrice
        } else {
            maxPrice / currency.getRate(shop).toDouble() * currencyInfo.getRate(shop).toDouble()
        }
    }
    /**
     * Does the same conversion as getMaxPriceInUserCurrency, then applies the user currency's
     * roundPrice. PriceChartViewModel.fromPrice relies on this.
     */
    fun getMaxPriceInUserCurrencyRounded(shop: Shop): Double {
        val currencyInfo = App.app.appComponent.currencyInfo.currency
        return if (currencyInfo.code == currency.code) {
            currencyInfo.roundPrice(maxPrice)
        } else {
            currencyInfo.roundPrice(maxPrice / currency.getRate(shop).toDouble() * currencyInfo.getRate(shop).toDouble())
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(date)
            writeDouble(minPrice)
            writeDouble(maxPrice)
            writeParcelable(currency, flags)
            writeInt(if (isFav) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceViewModel> = object : Parcelable.Creator<PriceViewModel> {
            override fun createFromParcel(parcel: Parcel): PriceViewModel {
                // Kotlin evaluates arguments left to right, so the reads come back as date,
                // minPrice, maxPrice, currency, isFav, matching the write order. A null currency
                // throws.
                return PriceViewModel( parcel.readLong(),parcel.readDouble(),parcel.readDouble(),parcel.readParcelable<Currency>(
                    PriceViewModel::class.java.classLoader)!!,parcel.readInt()!=0 )
            }

            override fun newArray(size: Int): Array<PriceViewModel?> {
                return arrayOfNulls(size)
            }
        }
    }


}

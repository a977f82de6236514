/*
 * Refreshes stored AliExpress currency exchange rates in two stages. refreshRates first fetches a
 * rate table from the API and saves it through saveRates, which also records in currencyCodes each
 * non-USD code that came back with a nonzero value. If remote config enables the parser path, each
 * local currency not in that list is then priced by loading one configured item in it, one
 * currency at a time, and its rate is derived from that item's prices relative to USD. Every write
 * goes through saveRate, which only updates existing currency entities.
 */
package com.zalridor.android.data

import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.data.api.AliItemLoader
import com.zalridor.android.data.api.ApiRepository
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.remote.model.aliexpress.Rates
import com.zalridor.android.model.Currency
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.util.Shop
import com.zalridor.android.util.firebase.RemoteConfigManager
import io.reactivex.Completable
import io.reactivex.Observable

class CurrencyRepository(
    private val localDataSource: LocalDataRepository,
    private val zalridorDataSource: ApiRepository,
    private val aliexpressDataSource: AliItemLoader,
    sharedPreferenceHelper: AppPreferences
) {
    /**
     * Codes of non-USD currencies that received a nonzero API rate; the parser stage skips them.
     * Entries are only added and never removed in this class, so the list grows across calls on
     * the same instance.
     */
    private val currencyCodes = ArrayList<String>()

    /**
     * Completes once both stages finish; an unsupported currency code, or parser results without a
     * USD price, end it with an error.
     */
    fun refreshRates(): Completable {
        val itemId = RemoteConfigManager.ratesItemId
        return zalridorDataSource.getRates(Shop.AliExpress)
            .doOnSuccess { rates ->
                saveRates(Shop.AliExpress, rates)
            }
            .flatMapObservable { _: List<Rates> ->
                if (RemoteConfigManager.updateRatesUsingParser) {
                    // USD is never added to currencyCodes, so it stays in this list whenever it is
                    // a local currency, which the later USD lookup depends on.
                    val allRates = localDataSource.getCurrencies()
                        .filter { rate ->
                            !currencyCodes.contains(rate.code)
                        }
                    Observable.fromIterable(allRates)
                } else {
                    Observable.fromIterable(emptyList<Currency>())
                }
            }
            .concatMap { currency ->
                val itemAliModel = ItemAliModel()
                itemAliModel.itemId = itemId
                // Blocks the current thread for two seconds before each load; concatMap runs the
                // loads one after another, so they start at least two seconds apart.
                Thread.sleep(2000)
                val currencyCode = CurrencyCode.get(currency.code) ?: throw Throwable("CurrencyCode is not supported")
                // A failed load becomes an empty stream, so that currency is left out of the
                // results instead of failing the whole refresh.
                aliexpressDataSource.loadItem(itemAliModel, localDataSource, currencyCode)
                    .toObservable()
                    .onErrorResumeNext(Observable.empty())
                    .flatMap { Observable.just(it) }
            }
            .doOnError { it.printStackTrace() }
            .toList()
            .map { list ->
                // Each currency's rate is the item's max price in it divided by its max price in USD
                if (list.isNotEmpty()) {
                    val prices = mutableListOf<Price>()
                    // Items whose lastPrice is null contribute no Price.
                    list.forEach { itemInfo ->
                        itemInfo.itemAliModel.lastPrice?.let { priceModel ->
                            val currency = CurrencyCode.get(priceModel.currency.code) ?: throw Throwable("CurrencyCode is not supported")
                            val min = priceModel.minPrice
                            val max = priceModel.maxPrice
                            prices.add(Price(currency, min, max))
                        }
                    }
                    // Example: a max of 10.0 in USD and 750.0 in RUB gives RUB a rate of 75.0, and
                    // USD itself gets 1.0.
                    val usd = prices.firstOrNull { it.currency == CurrencyCode.USD } ?: throw Throwable("CurrencyCode USD is skipped")
                    prices.forEach { price ->
                        val rate = (price.max / usd.max).toFloat()
                        saveRate(price.currency, rate, Shop.AliExpress)
                    }
                }
            }.ignoreElement()
    }

    /**
     * Returns without saving when the list is null, empty or has no entry whose ratename is "usd";
     * otherwise that single entry supplies one field per currency.
     */
    private fun saveRates(shopRates: Shop?, rates: List<Rates>?) {
        if (rates.isNullOrEmpty()) {
            return
        }
        val usdRate: Rates? = rates.firstOrNull { r -> r.ratename == "usd" }

        if (usdRate == null) {
            return
        }

        saveNonUsdRate(CurrencyCode.USD, usdRate.usd, shopRates)
        saveNonUsdRate(CurrencyCode.RUB, usdRate.rub, shopRates)
        saveNonUsdRate(CurrencyCode.UAH, usdRate.uah, shopRates)
        saveNonUsdRate(CurrencyCode.EUR, usdRate.eur, shopRates)
        saveNonUsdRate(CurrencyCode.ARS, usdRate.ars, shopRates)
        saveNonUsdRate(CurrencyCode.AUD, usdRate.aud, shopRates)
        saveNonUsdRate(CurrencyCode.AZN, usdRate.azn, shopRates)
        saveNonUsdRate(CurrencyCode.BOB, usdRate.bob, shopRates)
        saveNonUsdRate(CurrencyCode.BRL, usdRate.brl, shopRates)
        saveNonUsdRate(CurrencyCode.CAD, usdRate.cad, shopRates)
        saveNonUsdRate(CurrencyCode.CLP, usdRate.clp, shopRates)
        saveNonUsdRate(CurrencyCode.COP, usdRate.cop, shopRates)
        saveNonUsdRate(CurrencyCode.CRC, usdRate.crc, shopRates)
        saveNonUsdRate(CurrencyCode.DZD, usdRate.dzd, shopRates)
        saveNonUsdRate(CurrencyCode.GBP, usdRate.gbp, shopRates)
        saveNonUsdRate(CurrencyCode.GEL, usdRate.gel, shopRates)
        saveNonUsdRate(CurrencyCode.GHS, usdRate.ghs, shopRates)
        saveNonUsdRate(CurrencyCode.ILS, usdRate.ils, shopRates)
        saveNonUsdRate(CurrencyCode.INR, usdRate.inr, shopRates)
        saveNonUsdRate(CurrencyCode.IQD, usdRate.iqd, shopRates)
        saveNonUsdRate(CurrencyCode.KRW, usdRate.krw, shopRates)
        saveNonUsdRate(CurrencyCode.KZT, usdRate.kzt, shopRates)
        saveNonUsdRate(CurrencyCode.LKR, usdRate.lkr, shopRates)
        saveNonUsdRate(CurrencyCode.MAD, usdRate.mad, shopRates)
        saveNonUsdRate(CurrencyCode.MDL, usdRate.mdl, shopRates)
        saveNonUsdRate(CurrencyCode.MXN, usdRate.mxn, shopRates)
        saveNonUsdRate(CurrencyCode.NGN, usdRate.ngn, shopRates)
        saveNonUsdRate(CurrencyCode.PEN, usdRate.pen, shopRates)
        saveNonUsdRate(CurrencyCode.PKR, usdRate.pkr, shopRates)
        saveNonUsdRate(CurrencyCode.PLN, usdRate.pln, shopRates)
        saveNonUsdRate(CurrencyCode.SAR, usdRate.sar, shopRates)
        saveNonUsdRate(CurrencyCode.TND, usdRate.tnd, shopRates)
        saveNonUsdRate(CurrencyCode.TRY, usdRate.try_, shopRates)
        saveNonUsdRate(CurrencyCode.UZS, usdRate.uzs, shopRates)
        saveNonUsdRate(CurrencyCode.XCD, usdRate.xcd, shopRates)
        saveNonUsdRate(CurrencyCode.XOF, usdRate.xof, shopRates)
        saveNonUsdRate(CurrencyCode.ZAR, usdRate.zar, shopRates)
    }

    /**
     * A zero rate is not recorded, so that currency is left for the parser stage; the value still
     * goes to saveRate, which ignores non-positive rates.
     */
    private fun saveNonUsdRate(currencyCode: CurrencyCode, rate: Float, shop: Shop?) {
        if (currencyCode != CurrencyCode.USD && rate != 0f) {
            currencyCodes.add(currencyCode.code)
        }
        saveRate(currencyCode, rate, shop)
    }

    /**
     * Writes only when a stored entity exists for the code and the rate is positive; otherwise
     * nothing happens.
     */
    private fun saveRate(currencyCode: CurrencyCode, rate: Float, shop: Shop?) {
        val entity = localDataSource.getCurrencyEntity(currencyCode)
        if (entity != null && rate > 0) {
            entity.setRate(shop, rate)
            localDataSource.saveCurrency(entity)
        }
    }

    /**
     * Minimum and maximum item price in one currency, read from the loaded item's last price.
     */
    data class Price(val currency: CurrencyCode, val min: Double, val max: Double)

}

/*
 * Syncs the user's favorites with the server and stores them locally through ItemRepository,
 * reporting progress as FavoritesUpdaterEvent values. A sync fetches the server list and passes it
 * through two ZalridorRepository steps, then saveFavoriteItems turns each response into a local
 * item. AliExpress responses become ItemAliModel records with a price history, and every other
 * shop becomes a RoomItem. The items, prices and sellers are saved in that order. At most one sync
 * runs at a time, tracked by the current observer. Its start and end are posted to a replaying
 * subject that callers read through observeEvents.
 */
package com.zalridor.android.data

import com.zalridor.android.data.aliexpress.ZalridorRepository
import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.PriceHistoryItemEntity
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.data.source.local.room.item.RoomItem
import com.zalridor.android.data.source.local.room.item.RoomPrice
import com.zalridor.android.data.source.remote.model.ItemModelZalridor
import com.zalridor.android.data.source.remote.model.aliexpress.FavoriteItemResponse
import com.zalridor.android.model.Currency
import com.zalridor.android.model.item.Item
import com.zalridor.android.model.item.Price
import com.zalridor.android.util.Shop
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.events.AnalyticsEvent as AnalyticsEvents
import com.zalridor.android.util.analytics.events.EventParam as AnalyticsParams
import com.zalridor.android.util.rx.IoMainTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FavoritesRepository(
    private val sharedPreferenceHelper: AppPreferences,
    private val analytics: AnalyticsTracker,
    private val commonRepository: ItemRepository,
    private val authRepository: ZalridorRepository
    ) {

    /**
     * Because a BehaviorSubject replays its latest value, a late subscriber still learns whether a
     * sync is in progress.
     */
    private val eventSubject: BehaviorSubject<Any> = BehaviorSubject.create()
    /**
     * Non-null and not disposed only while a sync is in flight; both result callbacks dispose it.
     */
    private var syncSubscription: DisposableCompletableObserver? = null

    init {
        // Seeds the subject so the first observer immediately receives "not updating" rather than
        // nothing.
        postEvent(FavoritesUpdaterEvent(false))
    }

    /**
     * Before the first sync the field is null, so this returns false; after a sync finishes the
     * observer is disposed, so it returns false again.
     */
    private fun isSyncRunning(): Boolean {
        val subscription = syncSubscription
        return subscription != null && !subscription.isDisposed
    }

    /**
     * Builds one history point; minApp and maxApp stay nullable because only the
     * saved-in-favorites price carries app values.
     */
    private fun aliExpressPrice(itemId: String?, date: Long, min: Double, max: Double, minApp: Double?, maxApp: Double?, currency: Currency): AliExpressPriceEntity {
        val price = AliExpressPriceEntity()
        price.entity = PriceHistoryItemEntity()
        price.entity.itemId = itemId
        price.entity.date = date
        price.entity.min = min
        price.entity.max = max
        price.entity.minApp = minApp
        price.entity.maxApp = maxApp
        price.currency = currency
        return price
    }

    //calls only on data sync with the server
    private fun buildAliExpressItem(response: FavoriteItemResponse): ItemAliModel {
        val item = ItemAliModel()
        item.itemId = response.item.id
        item.sellerId = response.item.adminseq?.toLongOrNull()
        item.storeId = response.item.storenum?.toLongOrNull()
        item.entity.images = listOfNotNull(response.item.imageurl)
        item.entity.itemNameEng = response.item.nameeng
        item.entity.itemName = response.item.namerus
        item.entity.shortId = response.item.shortid

        // Any throw inside this loop, such as a non-numeric min, skips the assignment below, so
        // the whole history is dropped rather than kept in part.
        try {
            if (response.item.prices.size > 0) {
                val prices: MutableList<AliExpressPriceEntity> =
                    ArrayList<AliExpressPriceEntity>()
                for (p in response.item.prices) {
                    val currency = commonRepository.getCurrency(p.curr)

                    val min = p.min.toDouble()
                    val max = p.max.toDouble()
                    val date = SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.ENGLISH
                    ).parse(p.date)

                    // A point whose currency code the repository cannot resolve is skipped
                    // silently; the others are still kept.
                    if (date != null && currency != null) {
                        prices.add(
                            aliExpressPrice(
                                item.itemId,
                                date.time,
                                min, max, null, null, currency
                            )
                        )
                    }
                }

                item.prices = prices
            }
        } catch (e: Throwable) {
            // price history parse errors are ignored
        }

        val calendar = Calendar.getInstance()
        item.entity.lastServerLoadingDate = calendar.time.time

        var currency = commonRepository.getCurrency(response.currency)
        // The saved price is recorded only when max and min are both non-zero and the currency is
        // known. A zero app price, or one the app uploaded as "null", counts as absent and becomes null.
        if (response.getMaxprice() != null && response.getMaxprice().toDouble() != 0.0) {
            if (response.getMinprice() != null && response.getMinprice().toDouble() != 0.0 && currency != null) {
                val min = response.getMinprice().toDouble()
                val max = response.getMaxprice().toDouble()
                // For example, "12.5" gives 12.5, "0" gives 0.0 and then null, and text that is
                // not a number gives null.
                val minC = response.appminprice?.toDoubleOrNull()?.takeIf { it != 0.0 }
                val maxC = response.appmaxprice?.toDoubleOrNull()?.takeIf { it != 0.0 }
                val price = aliExpressPrice(
                    item.itemId,
                    response.dateSavedInFavorites,
                    min, max, minC, maxC, currency
                )

                item.addOrUpdatePrice(price)
                item.priceFav = price
            }
        }
        item.isFav = true
        item.dateSaved = response.dateSavedInFavorites
        // Read only after the saved price has been merged in with addOrUpdatePrice.
        item.priceLastSeen = item.lastPrice

        val calendar2 = Calendar.getInstance()
        item.entity.lastServerLoadingDate = calendar2.time.time

        return item
    }

    /**
     * Unlike the AliExpress path, a parse failure here is reported, and the prices gathered before
     * it are kept, because i.prices is assigned after the catch.
     */
    private fun mapGearItem(zalridor: ItemModelZalridor): RoomItem {
        val i = RoomItem(zalridor.id, zalridor.wid)

        i.productCode = zalridor.id
        i.variantId = zalridor.wid
        i.setTitle( zalridor.shortid )
        i.category = zalridor.namerus
        i.seller = zalridor.nameeng
        i.imageUrl = zalridor.imageurl

        // Caches the currencies resolved during this call, so repeated codes in one response are
        // not looked up in the repository again.
        var currentCurrencies: MutableList<Currency> = mutableListOf()
        //parse price
        val prices: MutableList<RoomPrice> = mutableListOf()
        try {
            if (zalridor.prices.size > 0) {
                for (price in zalridor.prices) {
                    var c: Currency? = currentCurrencies.find {
                        it.code == price.curr
                    }

                    if (c == null) {
                        c = commonRepository.getCurrencyByName(price.curr)
                        currentCurrencies.add(c)
                    }
                    val p = price.price.toDouble()
                    val d = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(price.date)
                    // An existing stored price for the same item and date is updated in place with
                    // the new value and currency, so a resync does not add a duplicate for that
                    // day.
                    var po = commonRepository.getPriceByDate(i.storedItemId, d)
                    if (po != null) {
                        po.price = p
                        po.currency = c
                    } else {
                        if (d != null) {
                            po = RoomPrice(i.storedItemId, d.time, p, c)
                        }
                    }

                    // An exception anywhere in this loop ends it, and the catch below keeps the
                    // prices already added.
                    prices.add(po!!)
                }
            }
        } catch (e: Throwable) {
            CrashReporter.log("GearItemModel Price parse error handled")
            CrashReporter.reportThrowable(e)
        }

        i.prices = prices

        return i
    }

    //calls only on data sync with the server
    private fun buildGearItem(response: FavoriteItemResponse): RoomItem {
        val item = response.item
        val i = mapGearItem(item)

        var currency = commonRepository.getCurrency(response.currency)
        // Same rule as the AliExpress path: both min and max must be non-zero and the currency
        // known. Only the min value goes into the RoomPrice.
        if (response.getMaxprice() != null && response.getMaxprice().toDouble() != 0.0) {
            if (response.getMinprice() != null && response.getMinprice().toDouble() != 0.0 && currency != null) {
                val min = response.getMinprice().toDouble()
                val price = RoomPrice(i.storedItemId, response.dateSavedInFavorites, min, currency)

                i.addOrUpdatePrice(price)
                i.priceFav = price
            }
        }
        // As with AliExpress items, the favorite flag and saved date are set whether or not the
        // saved price passes the checks.
        i.isFav = true
        i.dateSaved = response.dateSavedInFavorites
        i.priceLastSeen = i.lastPrice

        return i
    }

    //calls only on data sync with the server
    private fun saveFavoriteItems(favoriteItems: List<FavoriteItemResponse>): Completable {
        // Completable.create routes an exception thrown by the save calls to onError, so a storage
        // failure fails the whole sync.
        return Completable.create { emitter ->
            Timber.e("SaveFavoriteItemResponses called")

            val items: MutableList<Item> = ArrayList()
            val prices: MutableList<Price> = ArrayList()
            val sellers: MutableList<SellerEntity> = ArrayList()

            for (response in favoriteItems) {

                // A response that fails to build is logged and reported, then left out; the other
                // responses are still saved.
                try {
                        // Any shop value other than AliExpress goes to the gear builder.
                        if (response.shop === Shop.AliExpress) {

                            val item = buildAliExpressItem(response)
                            val seller = item.seller
                            if (seller != null) {
                                // A seller is added only if no collected seller shares its
                                // non-null sellerId or its non-null title. Two items from seller 5
                                // therefore save one seller record.
                                if (!sellers.any {
                                        (it.sellerId != null && it.sellerId == seller.sellerId) ||
                                                (it.title != null && it.title == seller.title)
                                    }) {
                                    sellers.add(seller)
                                }
                            }

                            items.add(item)
                            prices.addAll(item.prices)
                        } else {
                            val item = buildGearItem(response)

                            items.add(item)
                            prices.addAll(item.prices)
                        }
                } catch (e: Throwable) {
                    Timber.e("error. favoriteItem was not added: %s", e.message)
                    e.printStackTrace()
                    CrashReporter.log("saveFavoriteItemResponses foreach error handled")
                    CrashReporter.reportThrowable(e)
                }
            }

            Timber.e("SaveFavoriteItemResponses saving")
            // Items are saved before their prices and sellers.
            commonRepository.saveItems(items)
            commonRepository.savePrices(prices)
            commonRepository.saveSellers(sellers)

            emitter.onComplete()
        }
    }

    private fun runSync(force: Boolean) {
        // A call made while a sync is in flight is ignored and does not queue a second run.
        if (isSyncRunning()) return

        // Observers see "updating" before the request starts, and "not updating" again from either
        // callback.
        postEvent(FavoritesUpdaterEvent(true))

        Timber.e("favoritesUpdater started")
        syncSubscription = object : DisposableCompletableObserver() {
            override fun onComplete() {
                Timber.e("favoritesUpdater onComplete")
                // Disposing here makes isSyncRunning false, so the next syncFavorites or
                // refreshFavorites can start.
                syncSubscription?.dispose()
                analytics.logFirebaseEvent(AnalyticsEvents.favoritesSyncSucceeded)
                // The update time is stored only on success; a failed sync leaves the previous
                // time in place.
                sharedPreferenceHelper.setFavoritesUpdateTime(Calendar.getInstance().time.time)
                postEvent(FavoritesUpdaterEvent(false))
            }

            override fun onError(e: Throwable) {
                Timber.e("favoritesUpdater onError: %s", e.message)
                e.printStackTrace()
                syncSubscription?.dispose()

                CrashReporter.log("Favorites sync failed")
                CrashReporter.reportThrowable(e)

                analytics.logFirebaseEventWithString(AnalyticsEvents.favoritesSyncFailed, AnalyticsParams.value, e.message)
                postEvent(FavoritesUpdaterEvent(false))
            }
        }

        // The two chains differ only in the second step: force uses removeExcessItemsAsync, and
        // the normal path uses uploadMissingFavoritesAsync.
        if (force) {
            authRepository
                .getFavoritesFromServer()
                .flatMap { t: List<FavoriteItemResponse> ->
                    authRepository.removeExcessItemsAsync(
                        t
                    )
                }
                .flatMap { t: List<FavoriteItemResponse> ->
                    authRepository.updateFavoritesAsync(
                        t
                    )
                }
                .flatMapCompletable { t: List<FavoriteItemResponse> ->
                    this.saveFavoriteItems(
                        t
                    )
                }
                .compose(IoMainTransformer<Any>())
                .subscribe(syncSubscription!!)
        } else {
            authRepository
                .getFavoritesFromServer()
                .flatMap { t: List<FavoriteItemResponse> ->
                    authRepository.uploadMissingFavoritesAsync(
                        t
                    )
                }
                .flatMap { t: List<FavoriteItemResponse> ->
                    authRepository.updateFavoritesAsync(
                        t
                    )
                }
                .flatMapCompletable { t: List<FavoriteItemResponse> ->
                    this.saveFavoriteItems(
                        t
                    )
                }
                .compose(IoMainTransformer<Any>())
                .subscribe(syncSubscription!!)
        }


    }

    /**
     * Public so that other code can push events into the same stream that observeEvents reads.
     */
    fun postEvent(event: Any) {
        eventSubject.onNext(event)
    }

    /**
     * Runs the sync path that calls uploadMissingFavoritesAsync.
     */
    fun syncFavorites() {
        runSync(false)
    }

    /**
     * Runs the sync path that calls removeExcessItemsAsync.
     */
    fun refreshFavorites() {
        runSync(true)
    }

    /**
     * Filters by class, so FavoritesUpdaterEvent observers also get the replayed latest value if
     * it is of that type.
     */
    fun <T> observeEvents(eventType: Class<T>): Observable<T> {
        return eventSubject.ofType(eventType)
    }
}

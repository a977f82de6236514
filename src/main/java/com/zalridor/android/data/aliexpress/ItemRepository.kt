/*
 * Puts a local data store and a remote API behind one set of calls. Most methods pass straight
 * through to the local store. fetchSimilarItems is the exception: it fetches similar items
 * remotely, builds seller and similar-item rows from the response, saves them, and then returns
 * what the local store holds for the parent id. Its two passes over the response share one seller
 * list. The first pass collects one seller per distinct id, and the second links each similar item
 * to a seller from that list. A currency list kept for each call means a code found once in a
 * response is not looked up again.
 */
package com.zalridor.android.data.aliexpress

import com.zalridor.android.data.api.ApiRepository
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity
import com.zalridor.android.data.source.local.room.item.RoomPrice
import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.model.Currency
import com.zalridor.android.model.item.Item
import com.zalridor.android.model.item.Price
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.AnalyticsTracker
import io.reactivex.Single
import java.util.Date

class ItemRepository constructor(
    private val localDataSource: LocalDataRepository,
    private val zalridorDataSource: ApiRepository,
    sharedPreferenceHelper: AppPreferences,
    analytics: AnalyticsTracker
) {

    fun addFavorite(id: String, shop: Shop) {
        // Only an item already stored locally can be favorited; an unknown shop and id pair is
        // silently ignored.
        val item = localDataSource.getItem(shop, id)
        if (item != null) {
            localDataSource.addFavorite(item)
        }
    }

    fun removeItemFromHistory(shop: Shop, itemId: String) {
        localDataSource.deleteItem(shop, itemId)
    }

    fun getCurrency(code: String?): Currency? {
        return localDataSource.getCurrencyByCode(code)
    }

    fun getCurrencyByName(name: String?): Currency {
        return localDataSource.getCurrencyOrDefaultByCode(name)
    }

    fun getItemCount(): Int {
        return localDataSource.getAliItemCount()
    }

    fun getFavoriteItems(): List<Item> {
        return localDataSource.getFavItems()
    }

    fun getPriceByDate(id: String?, date: Date?): RoomPrice? {
        // Both arguments are forced non-null, so a null id or date throws NullPointerException
        // here instead of returning null.
        return localDataSource.getGearPriceAt(id!!, date!!)
    }

    fun getItem(shop: Shop, id: String): Item? {
        return localDataSource.getItem(shop, id)
    }

    fun getLastSeenItems(): List<Item> {
        return localDataSource.getLastSeenItems()
    }

    fun getFavoriteCount(): Int {
        return localDataSource.getItemCount()
    }

    fun fetchSimilarItems(id: String): Single<List<SimilarItemEntity2>> {
        // The mapping block reads from and writes to the local store on whatever scheduler the
        // Single runs on. An error from the API call passes through map untouched.
        return zalridorDataSource.getSimilarItems(id).map { response ->
            val mappedItems = mutableListOf<SimilarItemEntity2>()
            val allSellers = mutableListOf<SellerEntity>()
            val currencies = mutableListOf<Currency>()

            // An absent or empty list skips both passes, but the empty lists are still saved and
            // the stored similar items for id are still returned.
            if (response.similarItems?.similar?.isNotEmpty() == true) {
                for (item in response.similarItems!!.similar!!) {
                    if (item == null) continue

                    val adminseq = item.adminseq?.toLong()
                    // A store number that is not numeric becomes null here rather than failing the
                    // mapping.
                    val storenum = item.storenum?.toLongOrNull()

                    // With neither id, no seller is built for this item, but it can still become a
                    // similar-item row in the second pass.
                    if (adminseq == null && storenum == null) continue

                    var sellerAlreadyExists = false
                    for (seller in allSellers) {
                        // A match on either non-null id counts as a duplicate. A missing id
                        // matches nothing.
                        if ((adminseq != null && adminseq == seller.sellerId) || (storenum != null && storenum == seller.storeNum)) {
                            sellerAlreadyExists = true
                            break
                        }
                    }
                    // The first item seen for a seller decides its title; later duplicates are
                    // dropped.
                    if (sellerAlreadyExists) continue

                    // Stored seller data is preferred. A new SellerEntity is built only when the
                    // store returns null. Example: adminseq 5 and storenum null, not stored, gives
                    // sellerId 5, storeNum null and the detailed seller's name as title.
                    var seller = localDataSource.getSellerOrDefault(adminseq, storenum)
                    if (seller == null) {
                        seller = SellerEntity()
                        seller.sellerId = adminseq
                        seller.storeNum = storenum
                        seller.title = item.detailedSeller?.name
                    }

                    allSellers.add(seller)
                }

                // Second pass: every non-null item with id, min and curr becomes a row, whether or
                // not a seller was collected for it.
                for (item in response.similarItems!!.similar!!) {
                    if (item == null) continue

                    val adminseq = item.adminseq?.toLong()

                    if (item.id != null && item.min != null && item.curr != null) {
                        var currency: Currency? = null
                        for (cr in currencies) {
                            if (cr.code == item.curr) {
                                currency = cr
                                break
                            }
                        }

                        if (currency == null) {
                            // An unknown code skips only this item. Because a missing code is not
                            // cached, a later item with the same code queries the store again.
                            currency = localDataSource.getCurrencyByCode(item.curr) ?: continue
                            currencies.add(currency)
                        }

                        val tradeCount = item.tradecount?.toLong()
                        val reviewsCount = item.reviews_count?.toLong()
                        val isAdult = item.isAdult ?: false
                        val realsale = item.realsale?.toDouble()

                        val similarItem = SimilarItemEntity2()
                        similarItem.entity = SimilarItemEntity().apply {
                            shop = Shop.AliExpress.code
                            itemIdParent = id
                            itemIdSimilar = item.id
                            itemName = item.nameeng
                            itemImageUrl = item.imageurl
                            priceMin = item.min
                            price = item.max
                            currencyCode = currency.code
                            rating = item.rating?.toFloat()
                            orders = tradeCount
                            reviews = reviewsCount
                            isAdultRating = isAdult
                            sellerId = adminseq
                            realSale = realsale
                        }
                        similarItem.currency = currency as CurrencyEntity

                        var foundSeller: SellerEntity? = null
                        val storeNum = item.storenum
                        for (seller in allSellers) {
                            // The store number test here looks at the seller's storeNum rather
                            // than the item's parsed value. Example: adminseq null, storenum "42"
                            // and a collected seller with storeNum 42 give a match. If nothing
                            // matches, the row keeps a null seller.
                            if ((adminseq != null && seller.sellerId == adminseq) || (seller.storeNum != null && seller.storeNum == storeNum?.toLongOrNull())) {
                                foundSeller = seller
                                break
                            }
                        }
                        similarItem.seller = foundSeller

                        mappedItems.add(similarItem)
                    }
                }
            }

            // Sellers are saved before the items that refer to them. The result is reread from the
            // store rather than taken from mappedItems, so it shows everything stored for id after
            // the save.
            localDataSource.saveSellers(allSellers)
            localDataSource.saveSimilarItems(mappedItems)

            localDataSource.getSimilarItems(id)
        }
    }

    fun isOnboardingComplete(): Boolean {
        // True as soon as the local store holds any item at all.
        return localDataSource.hasAnyItems()
    }

    fun isSyncing(): Boolean {
        return localDataSource.hasAnyItems()
    }

    fun removeFromFavorites(shop: Shop, id: String) {
        localDataSource.unfavoriteItem(shop, id)
    }

    fun saveItems(items: List<Item>) {
        localDataSource.saveItems(items)
    }

    fun savePrices(prices: List<Price>) {
        localDataSource.savePrices(prices)
    }

    fun saveSellers(sellers: List<SellerEntity>) {
        localDataSource.saveSellers(sellers)
    }
}

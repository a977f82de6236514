package com.zalridor.android.data.aliexpress

import com.zalridor.android.ItemQuery
import com.zalridor.android.data.api.AliItemLoader
import com.zalridor.android.data.api.ApiRepository
import com.zalridor.android.data.api.SearchRepository
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.ProductInfo
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.data.source.local.room.entity.SpecEntity
import com.zalridor.android.data.source.local.room.item.RoomItem
import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.model.item.ItemAliData
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Exceptions
import com.zalridor.android.util.ProductLoadException
import com.zalridor.android.util.RedirectHelper
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.AnalyticsTracker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * AliExpress items: the stored copy first, then the copy loaded from the shop's pages, which is
 * stored before it is emitted. Also keeps the local favorite marks of AliExpress items.
 */
class AliexpressRepository(
    private val localDataSource: LocalDataRepository,
    private val zalridorDataSource: ApiRepository,
    private val analytics: AnalyticsTracker,
    private val aliItemLoader: AliItemLoader,
    private val searchDataSource: SearchRepository
) {

    /**
     * Without an id, the id is taken from the URL (short links are expanded first).
     */
    fun loadItemByUrl(url: String?, id: String?): Observable<ItemAliData> {
        return if (id != null || url == null) {
            loadAliItemById(id)
        } else {
            RedirectHelper().getItemId(url).flatMapObservable { loadAliItemById(it) }
        }
    }

    /**
     * Emits the stored item (not fully loaded) when there is one, then the loaded item.
     */
    fun loadAliItemById(id: String?): Observable<ItemAliData> {
        return Observable.defer {
            val stored = localDataSource.getAliItem(id)
            val item = stored ?: ItemAliModel().also { it.itemId = id }
            val loaded = loadAndSave(item).map { ItemAliData(it, true) }.toObservable()
            if (stored != null) loaded.startWith(ItemAliData(stored, false)) else loaded
        }
    }

    /**
     * Loads the item and stores it, so a notification about it can open it at once.
     */
    fun prefetchItemById(id: String): Single<ItemAliModel> {
        return loadAndSave(ItemAliModel().also { it.itemId = id })
    }

    fun loadCachedItem(id: String): Single<ItemAliModel> {
        return Single.fromCallable { localDataSource.getAliItem(id) ?: throw Exceptions.ItemNotFoundException() }
    }

    fun markItemFavorite(shop: Shop, id: String) {
        localDataSource.favoriteItem(shop, id)
    }

    fun markItemUnfavorite(shop: Shop, id: String) {
        localDataSource.unfavoriteItem(shop, id)
    }

    fun removeItemFromStore(shop: Shop, id: String) {
        localDataSource.deleteItem(shop, id)
    }

    /**
     * Stores a similar item that is not stored yet, so the item screen opened for it has its name
     * and image before the load finishes (a GearBest item's screen reads only the stored item).
     */
    fun saveSimilarItem(similarItem: SimilarItemViewModel) {
        if (similarItem.shop == Shop.GearBest && localDataSource.getGearItem(similarItem.id) == null) {
            localDataSource.saveGearItem(RoomItem(similarItem.id).apply { category = similarItem.itemName; imageUrl = similarItem.image })
        }
        if (similarItem.shop != Shop.AliExpress || localDataSource.getAliItem(similarItem.id) != null) return
        val item = ItemAliModel()
        item.itemId = similarItem.id
        item.entity.itemNameEng = similarItem.itemName
        item.entity.images = listOf(similarItem.image)
        localDataSource.saveAliItem(item)
    }

    /**
     * The item as the server knows it (price history, seller, feedbacks, specs), then the current
     * price from the shop's pages when they load. Offline fails with ProductLoadException; an id the
     * server does not hold fails with ItemNotFoundException.
     */
    private fun loadAndSave(item: ItemAliModel): Single<ItemAliModel> {
        // The item's shop page: the page AliItemLoader reads first and the one "Open in AliExpress" opens
        item.itemURL = item.itemURL ?: "https://aliexpress.com/item/${item.itemId}.html"
        return Completable.fromAction { if (!AppUtils.isNetworkConnected()) throw ProductLoadException() }
            .andThen(zalridorDataSource.getItemWithSimilar(item.itemId))
            .map { data -> applyServerItem(item, data.item ?: throw Exceptions.ItemNotFoundException()) }
            .flatMap { serverItem ->
                aliItemLoader.loadItem(serverItem, localDataSource)
                    .map { it.itemAliModel }
                    .onErrorReturnItem(serverItem)
            }
            .map { loaded ->
                localDataSource.saveAliItem(loaded)
                loaded.seller?.let { localDataSource.saveSeller(it) }
                localDataSource.savePrices(loaded.prices.filter { it.id == 0 })
                localDataSource.saveFeedbacks(loaded.feedbacks)
                localDataSource.saveSpecs(loaded.specs, loaded.itemId!!)
                loaded
            }
    }

    private fun applyServerItem(item: ItemAliModel, server: ItemQuery.Item): ItemAliModel {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        item.entity.itemName = server.namerus ?: item.entity.itemName
        item.entity.itemNameEng = server.nameeng ?: item.entity.itemNameEng
        val images = server.images?.mapNotNull { it.src }.orEmpty()
        item.entity.images = if (images.isNotEmpty()) images else listOfNotNull(server.imageurl ?: item.imageUrl)
        item.sellerId = server.adminseq?.toLongOrNull() ?: item.sellerId
        item.storeId = server.storenum?.toLongOrNull() ?: item.storeId
        item.entity.orders = server.tradecount?.toLong() ?: item.entity.orders
        item.entity.reviews = server.reviews_count?.toLong() ?: item.entity.reviews
        item.entity.rating = server.rating?.toFloat() ?: item.entity.rating
        item.entity.isAdultRating = server.isAdult ?: item.entity.isAdultRating
        item.priceAverage = server.priceStats?.average ?: item.priceAverage

        // A stored price of the same day is kept, so its row is not written twice
        for (p in server.prices.orEmpty() + listOfNotNull(server.lastPrice?.let { ItemQuery.Price(it.__typename, it.id, it.date, it.min, it.max, it.curr) })) {
            val currency = localDataSource.getCurrencyByCode(p.curr) ?: continue
            val date = p.date?.let { dateFormat.parse(it) }?.time ?: continue
            if (p.min == null || p.max == null || item.prices.any { AppUtils.isSameDay(it.date, date) }) continue
            item.addOrUpdatePrice(AliExpressPriceEntity(item.itemId, date, p.min, p.max, currency))
        }

        if (server.seller != null || server.detailedSeller != null) {
            val seller = item.seller ?: SellerEntity()
            val detailed = server.detailedSeller
            seller.sellerId = server.seller?.adminseq?.toLongOrNull() ?: item.sellerId
            seller.storeNum = server.seller?.storenum?.toLongOrNull() ?: item.storeId
            seller.title = detailed?.name ?: server.seller?.storename ?: seller.title
            seller.age = detailed?.age?.toFloat() ?: seller.age
            seller.sellerSince = server.seller?.since?.let { dateFormat.parse(it) }?.time ?: seller.sellerSince
            seller.generalFeedbackScore = server.seller?.sellerscore?.toLong() ?: seller.generalFeedbackScore
            seller.negativePercent = detailed?.threeMonthNegative?.toFloat() ?: server.seller?.threemonthnegative?.toFloatOrNull() ?: seller.negativePercent
            seller.descriptionScore = detailed?.desc?.toFloat() ?: server.seller?.prodesceval?.toFloatOrNull() ?: seller.descriptionScore
            seller.communicationScore = detailed?.comm?.toFloat() ?: server.seller?.sellerserviceeval?.toFloatOrNull() ?: seller.communicationScore
            seller.deliverySpeedScore = detailed?.ship?.toFloat() ?: server.seller?.shippingserviceeval?.toFloatOrNull() ?: seller.deliverySpeedScore
            seller.overall = detailed?.overall?.toFloat() ?: seller.overall
            item.seller = seller
        }

        server.feedbacks?.takeIf { it.isNotEmpty() }?.let { feedbacks ->
            item.feedbacks = feedbacks.map {
                ProductInfo(Shop.AliExpress, item.itemId, null, it.stars ?: 0, mutableListOf(), it.text,
                    it.images.orEmpty().toMutableList(), it.date?.let { d -> dateFormat.parse(d) }?.time ?: 0L)
            }.toMutableList()
        }

        server.specs?.takeIf { it.isNotEmpty() }?.let { specs ->
            item.specs = specs.map {
                SpecEntity().apply {
                    itemId = item.itemId
                    nameRu = it.name?.ru
                    nameEn = it.name?.en
                    valueRu = it.value?.ru
                    valueEn = it.value?.en
                }
            }
        }
        return item
    }
}

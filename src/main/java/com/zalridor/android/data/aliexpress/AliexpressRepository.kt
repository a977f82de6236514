package com.zalridor.android.data.aliexpress

import com.zalridor.android.data.api.AliItemLoader
import com.zalridor.android.data.api.ApiRepository
import com.zalridor.android.data.api.SearchRepository
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.model.item.ItemAliData
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.util.Exceptions
import com.zalridor.android.util.RedirectHelper
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.AnalyticsTracker
import io.reactivex.Observable
import io.reactivex.Single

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
     * Stores an AliExpress similar item that is not stored yet, so the item screen opened for it
     * has its name and image before the load finishes.
     */
    fun saveSimilarItem(similarItem: SimilarItemViewModel) {
        if (similarItem.shop != Shop.AliExpress || localDataSource.getAliItem(similarItem.id) != null) return
        val item = ItemAliModel()
        item.itemId = similarItem.id
        item.entity.itemNameEng = similarItem.itemName
        item.entity.images = listOf(similarItem.image)
        localDataSource.saveAliItem(item)
    }

    private fun loadAndSave(item: ItemAliModel): Single<ItemAliModel> {
        return aliItemLoader.loadItem(item, localDataSource)
            .map { info ->
                localDataSource.saveAliItem(info.itemAliModel)
                info.itemAliModel
            }
    }
}

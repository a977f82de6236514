/*
 * Turns repository results into ItemViewModel streams for the item screen, and passes favorite,
 * history and similar-item changes on to the repositories. For AliExpress, each ItemAliData goes
 * through withSimilarItems and then the inherited mapItemEntity, and the mapped model copies the
 * data's isItemInfoLoaded flag into isMainInfoLoaded. Other shops go through
 * mapGearBestItemEntity. When adding a favorite, or removing one while logged in, the local
 * favorite mark changes only after the server call succeeds. Removing while logged out changes
 * only the local store.
 */
package com.zalridor.android.view.item

import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.aliexpress.AliexpressRepository
import com.zalridor.android.data.aliexpress.ZalridorRepository
import com.zalridor.android.data.aliexpress.GearbestItemLoader
import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.mapper.ItemViewModelMapper
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.item.Item
import com.zalridor.android.model.item.ItemAliData
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.crash.CrashReporter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Extends ItemViewModelMapper so the mapping functions are inherited; the preferences are only
 * passed on to that base class.
 */
class ItemInteractor(
    sharedPreferenceHelper: AppPreferences,
    private val aliexpressRepository: AliexpressRepository,
    private val authRepository: ZalridorRepository,
    private val gearbestRepository: GearbestItemLoader,
    private val commonRepository: ItemRepository,
    private val authManager: AuthManager
) : ItemViewModelMapper(sharedPreferenceHelper) {

    private fun loadAliItem(url: String?, id: String?): Observable<ItemViewModel> {
        // The url is written to the crash log before loading, so later crash reports show which
        // url was requested.
        CrashReporter.log("loadAliItem url is $url")
        // concatMap waits for each similar-items fetch before taking the next ItemAliData, so
        // models reach the mapper in the order the repository emitted them.
        return aliexpressRepository.loadItemByUrl(url, id).concatMap { withSimilarItems(it) }.map {
            val resultModel = mapItemEntity(it.itemAliModel)
            resultModel.isMainInfoLoaded = it.isItemInfoLoaded
            resultModel
        }
    }

    /**
     * A loaded item gets its similar items from the server; the stored copy keeps the stored ones.
     */
    private fun withSimilarItems(data: ItemAliData): Observable<ItemAliData> {
        if (!data.isItemInfoLoaded) return Observable.just(data)
        // A failed fetch gives back the data unchanged through onErrorReturnItem, so a
        // similar-items error never fails the item stream; itemId is force-unwrapped here.
        return commonRepository.fetchSimilarItems(data.itemAliModel.itemId!!)
            .map { data.itemAliModel.similarItems = it.toMutableList(); data }
            .onErrorReturnItem(data)
            .toObservable()
    }

    private fun loadGearbestItem(id: String?): Observable<ItemViewModel> {
        // Gearbest models come straight from the remote observable, with no similar-items step.
        return gearbestRepository.observeRemoteItem(id).map { mapGearBestItemEntity(it) }
    }

    fun addToHistory(id: String, shop: Shop) {
        commonRepository.addFavorite(id, shop)
    }

    /**
     * The server Completable turns into a Single only when it completes, and markItemFavorite runs
     * in doOnSuccess; if the server call fails, the local mark is left as it was and the error
     * reaches the subscriber.
     */
    fun addToFavorites(itemViewModel: ItemViewModel): Single<ItemViewModel> {
        // falls back to the given model when the item is not stored locally
        return authRepository.addFavorite(itemViewModel.shop, itemViewModel.id)
            .toSingle { commonRepository.getItem(itemViewModel.shop, itemViewModel.id)?.let { toViewModel(it) } ?: itemViewModel }
            .doOnSuccess { aliexpressRepository.markItemFavorite(itemViewModel.shop, itemViewModel.id) }
    }

    fun removeFromHistory(id: String, shop: Shop) {
        commonRepository.removeItemFromHistory(shop, id)
    }

    /**
     * Returns null for a null model; otherwise returns the stored Item, which may also be null.
     */
    fun getItem(model: ItemViewModel?): Item? {
        return if (model == null) null else commonRepository.getItem(model.shop, model.id)
    }

    /**
     * Any shop other than AliExpress goes to the Gearbest loader, which receives url as its id
     * argument; id is then not used.
     */
    fun loadItem(url: String?, shop: Shop, id: String?): Observable<ItemViewModel> {
        return if (shop === Shop.AliExpress) {
            loadAliItem(url, id)
        } else loadGearbestItem(url)
    }

    /**
     * Looks the item up by id instead of url: AliExpress goes through loadAliItemById, with the
     * same similar-items and mapping steps as loadAliItem, and other shops read the local Gearbest
     * item.
     */
    fun loadItemInfo(id: String?, shop: Shop): Observable<ItemViewModel> {
        return if (shop === Shop.AliExpress) {
            aliexpressRepository.loadAliItemById(id).concatMap { withSimilarItems(it) }.map {
                val resultModel = mapItemEntity(it.itemAliModel)
                resultModel.isMainInfoLoaded = it.isItemInfoLoaded
                resultModel
            }
        } else {
            gearbestRepository.observeLocalItem(id).map { mapGearBestItemEntity(it) }
        }
    }

    fun removeFromFavorites(item: ItemViewModel): Completable {
        // When logged in, the local unfavorite mark waits for the server delete to complete. When
        // logged out, the item is removed from the store and unmarked at once, before an already
        // completed Completable is returned.
        return if (authManager.isLoggedIn) {
            authRepository.deleteFavorite(item.shop, item.id)
                .doOnComplete { aliexpressRepository.markItemUnfavorite(item.shop, item.id) }
        } else {
            aliexpressRepository.removeItemFromStore(item.shop, item.id)
            aliexpressRepository.markItemUnfavorite(item.shop, item.id)
            Completable.complete()
        }
    }

    fun saveSimilarItem(similarItem: SimilarItemViewModel) {
        aliexpressRepository.saveSimilarItem(similarItem)
    }

}

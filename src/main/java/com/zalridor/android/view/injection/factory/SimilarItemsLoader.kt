/*
 * Builds a list of recommended similar items from the user's last seen items and publishes it
 * through recommendationsSubject. loadRecommendations runs on the io scheduler in two stages.
 * First it turns similar items already stored locally into filtered groups. Then it fetches
 * similar items from ItemRepository for each last seen item that has none stored. After each stage
 * it merges every group collected so far and emits the converted RecommendationItem list. The
 * shownItemIds list and the loading flag are shared with hasUnseenItems, which compares the
 * current last seen items against those used by the latest load.
 */
package com.zalridor.android.view.injection.factory

import android.annotation.SuppressLint
import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2
import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.model.viewModel.item.PriceViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.recommendation.RecommendationItem
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import java.util.Collections

class SimilarItemsLoader(
    private val commonRepository: ItemRepository,
    private val localDataSource: LocalDataRepository
) {
    /**
     * Holds the latest merged list for late subscribers; one load normally emits twice, once after
     * the local groups and once after the fetched ones.
     */
    val recommendationsSubject: BehaviorSubject<List<RecommendationItem>> = BehaviorSubject.create()
    /**
     * Synchronized because it is filled on the io thread while hasUnseenItems may read it from
     * another thread.
     */
    private val shownItemIds: MutableList<String?> = Collections.synchronizedList(mutableListOf<String?>())
    @Volatile
    var loading = false

    /**
     * Loading starts as soon as the object is constructed.
     */
    init {
        loadRecommendations()
    }

    /**
     * Emits true once the latest list holds at least four items, e.g. false for a list of three.
     */
    fun observeEnoughRecommendations(): Observable<Boolean> {
        return recommendationsSubject.map {
            it.size >= 4
        }
    }

    fun hasUnseenItems(): Single<Boolean> {
        return Single.fromCallable {
            // While a load runs, shownItemIds may still be incomplete, so no unseen items are
            // reported.
            if (loading) {
                return@fromCallable false
            }

            localDataSource.getLastSeenItems().any {
                !shownItemIds.contains(it.itemId)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadRecommendations() {
        loading = true
        // Clearing first means ids from an earlier load never count as shown; allSimilarItems
        // below is local to this call, so each load merges from scratch.
        shownItemIds.clear()
        val allSimilarItems = mutableListOf<List<SimilarItemEntity2>>()

        // concatWith subscribes to the fetch stage only after the local stage completes, so the
        // local groups are emitted first.
        Observable.fromCallable { buildItemGroups() }
            .concatWith(createItemIdObservable())
            .map {
                // Empty groups are dropped here so that mergeAndDeduplicate can read the first
                // element of every group.
                it.filter { list -> list.isNotEmpty() }
                    .run {
                        allSimilarItems.addAll(this)
                    }

                val newItems = if (allSimilarItems.isNotEmpty()) {
                    mergeAndDeduplicate(allSimilarItems)
                } else {
                    listOf()
                }

                recommendationsSubject.onNext(newItems.let(::toRecommendationItems))
            }
            .doFinally {
                loading = false
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Records every last seen id as shown, including ids with no stored similar items, and returns
     * one filtered group per item that has stored similar items; a group may still come out empty
     * after filtering.
     */
    private fun buildItemGroups() =
        localDataSource.getLastSeenItems()
            .mapNotNull { item ->
                shownItemIds.add(item.itemId)
                localDataSource.getSimilarItems(item.itemId)
                    .takeIf { it.isNotEmpty() }
                    ?.let(::filterRecommendations)
            }

    private fun getSimilarItems(itemId: String) =
        commonRepository
            .fetchSimilarItems(itemId)
            .onErrorReturnItem(listOf())

    /**
     * Fetches similar items only for last seen items with no stored similar items, filters each
     * result and collects all groups into one list, emitted once every fetch has finished; flatMap
     * lets the results arrive in any order.
     */
    private fun createItemIdObservable(): Observable<List<List<SimilarItemEntity2>>> {
        // The anonymous Iterable re-reads the last seen items when it is iterated, that is at
        // subscription after the local stage, not when this observable is built.
        return Observable.fromIterable(
            object : Iterable<String> {
                override fun iterator(): Iterator<String> {
                    return localDataSource.getLastSeenItems()
                        .mapNotNull { item ->
                            item.itemId.takeIf { localDataSource.getSimilarItems(it).isNullOrEmpty() }
                        }
                        .iterator()
                }
            }
        )
            .flatMap { id ->
                getSimilarItems(id).toObservable()
            }
            .map(::filterRecommendations)
            .toList()
            .toObservable()
    }

    /**
     * Keeps items with a rating of at least 4 and at least 3 orders; the seller positive rate must
     * be at least 70 when present, while a missing seller or rate passes. Example: rating 4.5, 10
     * orders and rate 65 is dropped. The result is sorted by orders, highest first.
     */
    private fun filterRecommendations(similarItems: List<SimilarItemEntity2>) =
        similarItems
            .filter {
                val rating = it.entity.rating ?: return@filter false
                if (rating < 4) return@filter false

                val orderCount = it.entity.orders ?: return@filter false
                if (orderCount < 3) return@filter false

                it.seller?.positiveRate?.let { percent ->
                    return@filter percent >= 70
                }

                true
            }
            .sortedByDescending {
                it.entity.orders
            }

    // Interleaves the groups round-robin, then drops repeated item ids.
    private fun mergeAndDeduplicate(
        groups: List<List<SimilarItemEntity2>>
    ): List<SimilarItemEntity2> {
        // Each group is already sorted by orders descending, so its first element carries its
        // highest order count and the strongest group leads each round. Example: A=[a1,a2,a3]
        // ahead of B=[b1] gives a1, b1, a2, a3.
        val sortedGroups = groups.sortedByDescending { it[0].entity.orders }
        val maxIndex = sortedGroups.maxOf { it.size }
        val mergedList = mutableListOf<SimilarItemEntity2>()

        for (i in 0..maxIndex) {
            for (group in sortedGroups) {
                if (group.size > i) {
                    mergedList.add(group[i])
                }
            }
        }

        // Set.add returns false for an id already seen, so only the first, earliest-round
        // occurrence stays.
        val seenIds = mutableSetOf<String>()
        return mergedList.filter {
            seenIds.add(it.itemId)
        }
    }

    private fun toRecommendationItems(list: List<SimilarItemEntity2>): List<RecommendationItem> {
        return list.map(::toRecommendationItem)
    }

    private fun toRecommendationItem(itemEntity: SimilarItemEntity2): RecommendationItem {
        val currency = commonRepository.getCurrency(itemEntity.currencyCode)
        val minPrice = itemEntity.entity.priceMin
        val maxPrice = itemEntity.entity.price
        // A price is built only when the currency code resolves and both bounds exist, with
        // priceMin as the lower bound and price as the upper; its date is the current time.
        val price: PriceViewModel? = if (currency == null || minPrice == null || maxPrice == null) {
            null
        } else {
            PriceViewModel(
                date = Calendar.getInstance().timeInMillis,
                minPrice = minPrice,
                maxPrice = maxPrice,
                currency = currency
            )
        }

        // name and nameEng both take itemName, falling back to an empty string.
        return RecommendationItem(
            shop = Shop.AliExpress,
            id = itemEntity.itemId,
            name = itemEntity.entity.itemName ?: "",
            nameEng = itemEntity.entity.itemName ?: "",
            image = itemEntity.entity.itemImageUrl ?: "",
            price = price,
            orderCount = itemEntity.entity.orders,
            rating = itemEntity.entity.rating,
            positiveFeedbackPercent = itemEntity.seller?.positiveRate?.toInt(),
            discountPercent = itemEntity.entity.realSale?.toFloat()
        )
    }
}

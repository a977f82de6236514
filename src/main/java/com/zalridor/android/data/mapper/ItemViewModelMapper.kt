/*
 * Turns stored items, sellers, feedback rows, similar items and search results into view-model
 * objects for display. toViewModel picks one of two item mappers by the item's runtime type, and
 * both mappers share the private helpers for sellers, feedbacks and similar items. Missing text
 * fields become empty strings, while missing numbers and optional parts stay null.
 * toSearchItemViewModel works alone on a search-query row and attaches a price stamped with the
 * current time.
 */
package com.zalridor.android.data.mapper

import com.zalridor.android.CategorySearchQuery
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.ProductInfo
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2
import com.zalridor.android.data.source.local.room.item.RoomItem
import com.zalridor.android.model.Currency
import com.zalridor.android.model.item.Item
import com.zalridor.android.model.viewModel.item.FeedbackViewModel
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.item.PriceViewModel
import com.zalridor.android.model.viewModel.item.SellerViewModel
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.AppUtils
import java.util.Calendar

abstract class ItemViewModelMapper(sharedPreferenceHelper: AppPreferences) {

    private fun mapFeedbacks(entities: List<ProductInfo>): List<FeedbackViewModel> {
        return entities.map { entity ->
            FeedbackViewModel(
                entity.productKey.toString(),
                entity.title ?: "",
                entity.productUrl ?: "",
                entity.note ?: "",
                entity.ratingCount,
                entity.orderInfo,
                entity.description ?: "",
                entity.photoList,
                entity.timestamp
            )
        }
    }

    private fun mapSeller(seller: SellerEntity?): SellerViewModel? {
        return if (seller != null) {
            // The id falls back from sellerId to storeNum to an empty string. Example: sellerId
            // null and storeNum 42 give "42". storeNum is also copied separately, so it is kept
            // even when sellerId wins.
            val sellerId = seller.sellerId?.toString() ?: seller.storeNum?.toString() ?: ""
            SellerViewModel(
                sellerId,
                seller.title ?: "",
                seller.age,
                seller.sellerSince,
                seller.generalFeedbackScore,
                seller.negativePercent,
                seller.descriptionScore,
                seller.communicationScore,
                seller.deliverySpeedScore
            ).apply { storeNum = seller.storeNum }
        } else {
            null
        }
    }

    private fun mapSimilarItems(similarItems: List<SimilarItemEntity2>): List<SimilarItemViewModel> {
        return similarItems.map { entity ->
            // The review count is kept only for items with a known seller that has no trade count or at least 10 trades
            var reviewCount: Long? = null
            // As coded, reviews are shown only when a seller is attached and its
            // generalFeedbackScore is null or at least 10. An item without a seller shows no
            // review count.
            entity.seller?.let { seller ->
                if (seller.generalFeedbackScore == null || seller.generalFeedbackScore!! >= 10) {
                    reviewCount = entity.entity.reviews
                }
            }
            SimilarItemViewModel(
                Shop.fromCode(entity.shopCode),
                entity.itemId,
                entity.entity.itemName ?: "",
                entity.entity.itemImageUrl ?: "",
                entity.entity.priceMin?.plus(entity.entity.shippingCost),
                entity.entity.price?.plus(entity.entity.shippingCost),
                entity.currency,
                entity.seller?.overall?.toInt(),
                entity.entity.orders,
                reviewCount,
                entity.entity.rating
            )
        }
    }

    fun mapItemEntity(item: ItemAliModel): ItemViewModel {
        val priceList = item.prices.map { price ->
            PriceViewModel(price.date, price.minPrice, price.maxPrice, price.currency)
        }
        val minPriceFav = item.priceFav
        val maxPriceLastSeen = item.priceLastSeen

        val minPriceFavViewModel = minPriceFav?.let { PriceViewModel(it.date, it.minPrice, it.maxPrice, it.currency) }
        val maxPriceLastSeenViewModel = maxPriceLastSeen?.let { PriceViewModel(it.date, it.minPrice, it.maxPrice, it.currency) }

        // Outside Russian and Ukrainian locales, the English name wins when present. In those
        // locales the local name wins and falls back to English. Example: English locale,
        // itemNameEng null and itemName "X" give "X".
        val name = if (!AppUtils.isRussianOrUkrainianLocale() && item.entity.itemNameEng != null) item.entity.itemNameEng else (item.entity.itemName ?: item.entity.itemNameEng)

        // ItemViewModel holds no specs, identical items, real sale or category: those rows are not mapped
        return ItemViewModel(
            Shop.AliExpress,
            item.itemId,
            name,
            item.entity.itemNameEng,
            item.entity.images,
            item.isFav,
            priceList,
            minPriceFavViewModel,
            maxPriceLastSeenViewModel,
            mapSeller(item.seller),
            ArrayList(),
            mapFeedbacks(item.feedbacks),
            mapSimilarItems(item.similarItems),
            item.dateSaved,
            item.entity.shippingCost,
            item.entity.orders,
            item.entity.reviews,
            item.entity.rating
        ).apply { isAdult = item.entity.isAdultRating; priceAverage = item.priceAverage }
    }

    fun mapGearBestItemEntity(item: RoomItem): ItemViewModel {
        // GearBest price rows carry a single price, so the three-argument PriceViewModel is used.
        // The favorite and last-seen prices take maxPrice.
        val priceList = item.prices.map { price ->
            PriceViewModel(price.date, price.price, price.currency)
        }
        val minPriceFav = item.priceFav
        val maxPriceLastSeen = item.priceLastSeen

        val minPriceFavViewModel = minPriceFav?.let { PriceViewModel(it.date, it.maxPrice, it.currency) }
        val maxPriceLastSeenViewModel = maxPriceLastSeen?.let { PriceViewModel(it.date, it.maxPrice, it.currency) }

        // In Russian and Ukrainian locales the category wins when present. Otherwise seller is
        // used, falling back to category.
        val name = if (AppUtils.isRussianOrUkrainianLocale() && item.category != null) item.category else (item.seller ?: item.category)

        return ItemViewModel(
            Shop.GearBest,
            item.storedItemId,
            name,
            // the English name, as for AliExpress: the page title, read in English
            item.category,
            listOf(item.imageUrl),
            item.isFav,
            priceList,
            minPriceFavViewModel,
            maxPriceLastSeenViewModel,
            mapFeedbacks(ArrayList(item.labels)),
            mapSimilarItems(ArrayList(item.priceHistory)),
            item.dateSaved
        )
    }

    fun toViewModel(item: Item): ItemViewModel {
        // Both the RoomItem branch and the fallback use the GearBest mapper. Any other Item type
        // must still be a RoomItem, or the cast throws ClassCastException.
        return when (item) {
            is ItemAliModel -> mapItemEntity(item)
            is RoomItem -> mapGearBestItemEntity(item)
            else -> mapGearBestItemEntity(item as RoomItem)
        }
    }

    fun toViewModels(items: List<Item>): List<ItemViewModel> {
        return items.map { toViewModel(it) }
    }

    fun toSearchItemViewModel(response: CategorySearchQuery.Item, currency: Currency?): SearchItemViewModel {
        // The id is forced non-null, so a search row without an id throws here.
        val searchItemViewModel = SearchItemViewModel(Shop.AliExpress, response.id!!)
        searchItemViewModel.image = response.imageurl ?: ""
        searchItemViewModel.name = response.namerus ?: ""
        searchItemViewModel.nameEng = response.nameeng
        searchItemViewModel.orders = response.tradecount?.toLong()
        searchItemViewModel.reviewsCount = response.reviews_count?.toLong()

        response.rating?.let { searchItemViewModel.rating = it.toFloat() }

        // Both parses share one try block. Example: adminseq "12" with storenum "x" sets sellerId
        // 12 and leaves storeNum unset, while a bad adminseq leaves both unset.
        try {
            searchItemViewModel.sellerId = response.adminseq?.toLong()
            searchItemViewModel.storeNum = response.storenum?.toLong()
        } catch (_: NumberFormatException) {
        }

        val min = response.min
        val max = response.max
        // A price is attached only when currency and both bounds exist. It is stamped with the
        // current time, since a search row has no date of its own.
        if (currency != null && min != null && max != null) {
            val currentTimeMillis = Calendar.getInstance().timeInMillis
            searchItemViewModel.price = PriceViewModel(currentTimeMillis, min, max, currency)
        }

        searchItemViewModel.realSale = response.realsale
        // A missing adult flag counts as false.
        searchItemViewModel.isAdult = response.isAdult == true

        return searchItemViewModel
    }
}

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
import com.zalridor.android.model.viewModel.item.SpecViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.AppUtils
import java.util.Calendar

abstract class ItemViewModelMapper(sharedPreferenceHelper: AppPreferences) {

    /**
     * Nullable text fields become empty strings so the view model never holds null text, while
     * rating, order info, photos and timestamp pass through unchanged.
     */
    private fun mapFeedbacks(entities: List<ProductInfo>): List<FeedbackViewModel> {
        return entities.map { entity ->
            FeedbackViewModel(
                entity.position.toString(),
                entity.title ?: "",
                entity.url ?: "",
                entity.note ?: "",
                entity.rating,
                entity.orderInfo,
                entity.description ?: "",
                entity.photoUrls,
                entity.timestamp
            )
        }
    }

    /**
     * A null seller maps to null rather than to an empty seller view model.
     */
    private fun mapSeller(seller: SellerEntity?): SellerViewModel? {
        return if (seller != null) {
            // The id prefers sellerId, then storeNum, then an empty string; for example, sellerId
            // null and storeNum 123 give "123".
            val sellerId = seller.sellerId?.toString() ?: seller.storeNum?.toString() ?: ""
            SellerViewModel(
                sellerId,
                seller.storeNum,
                seller.name ?: "",
                seller.sellerRating,
                seller.tradeCount,
                seller.positiveRate,
                seller.itemRating,
                seller.communicationRating,
                seller.shippingRating,
                seller.disputeRate
            )
        } else {
            null
        }
    }

    private fun mapSimilarItems(similarItems: List<SimilarItemEntity2>): List<SimilarItemViewModel> {
        return similarItems.map { entity ->
            // The review count is kept only for items with a known seller that has no trade count or at least 10 trades
            var reviewCount: Int? = null
            entity.seller?.let { seller ->
                if (seller.tradeCount == null || seller.tradeCount!! >= 10) {
                    reviewCount = entity.reviewCount
                }
            }
            SimilarItemViewModel(
                entity.itemId,
                entity.title,
                entity.name ?: "",
                entity.imageUrl ?: "",
                entity.minPrice?.plus(entity.shippingCost),
                entity.maxPrice?.plus(entity.shippingCost),
                entity.realSale,
                reviewCount,
                entity.rating,
                entity.reviewsCount,
                entity.tradeCount,
                entity.categoryId,
                entity.storeNum,
                entity.seller?.name,
                entity.shippingCost,
                entity.currencyCode
            )
        }
    }

    fun mapItemEntity(item: ItemAliModel): ItemViewModel {
        val priceList = item.priceHistory.map { price ->
            PriceViewModel(price.date, price.minPrice, price.maxPrice, price.currency)
        }
        val minPriceFav = item.priceFav
        val maxPriceLastSeen = item.priceLastSeen

        val minPriceFavViewModel = minPriceFav?.let { PriceViewModel(it.date, it.minPrice, it.maxPrice, it.currency) }
        val maxPriceLastSeenViewModel = maxPriceLastSeen?.let { PriceViewModel(it.date, it.minPrice, it.maxPrice, it.currency) }

        val name = if (AppUtils.isRussianOrUkrainianLocale() && item.nameEng != null) item.nameEng else (item.nameRus ?: item.nameEng)

        val specsViewModels = item.specs.map { spec ->
            val specNameRu = spec.nameRus ?: ""
            val specNameEng = spec.nameEng ?: ""
            // Under a Russian or Ukrainian locale the Russian spec name is used only when it is
            // present. Otherwise the English name is used, or an empty string when that is null
            // too.
            val name = if (AppUtils.isRussianOrUkrainianLocale() && spec.nameRus != null) specNameRu else specNameEng

            val valueRu = spec.valueRus ?: ""
            val valueEng = spec.valueEng ?: ""
            // Values follow the same rule as names, so a spec can show a Russian name with an
            // English value when only the name is translated.
            val value = if (AppUtils.isRussianOrUkrainianLocale() && spec.valueRus != null) valueRu else valueEng

            SpecViewModel(spec.name, name, value)
        }

        return ItemViewModel(
            shopType = Shop.AliExpress,
            itemId = item.itemId,
            name = name,
            nameRu = item.nameRus,
            picture = item.imageUrl,
            isFavorite = item.isFav,
            priceHistory = priceList,
            minPriceFav = minPriceFavViewModel,
            maxPriceLastSeen = maxPriceLastSeenViewModel,
            seller = mapSeller(item.seller),
            feedbacks = mapFeedbacks(item.feedbacks),
            similarItems = mapSimilarItems(item.similarItems),
            identicalItems = mapSimilarItems(item.identicalItems),
            specs = specsViewModels,
            dateSaved = item.dateSaved,
            orderCount = item.orderCount,
            reviewsCount = item.reviewCount,
            itemRating = item.rating,
            realSale = item.realSale,
            categoryId = item.category
        )
    }

    fun mapGearBestItemEntity(item: RoomItem): ItemViewModel {
        val priceList = item.prices.map { price ->
            PriceViewModel(price.date, price.price, price.currency)
        }
        val minPriceFav = item.priceFav
        val maxPriceLastSeen = item.priceLastSeen

        val minPriceFavViewModel = minPriceFav?.let { PriceViewModel(it.date, it.price, it.currency) }
        val maxPriceLastSeenViewModel = maxPriceLastSeen?.let { PriceViewModel(it.date, it.price, it.currency) }

        val name = if (AppUtils.isRussianOrUkrainianLocale() && item.category != null) item.category else (item.seller ?: item.category)

        return ItemViewModel(
            shopType = Shop.GearBest,
            itemId = item.storedItemId,
            name = name,
            nameRu = item.seller,
            picture = listOf(item.imageUrl),
            isFavorite = item.isFav,
            priceHistory = priceList,
            minPriceFav = minPriceFavViewModel,
            maxPriceLastSeen = maxPriceLastSeenViewModel,
            feedbacks = mapFeedbacks(ArrayList(item.labels)),
            similarItems = mapSimilarItems(ArrayList(item.priceHistory)),
            dateSaved = item.dateSaved
        )
    }

    fun toViewModel(item: Item): ItemViewModel {
        // Any type other than ItemAliModel goes to the GearBest mapping, and an object that is not
        // a RoomItem throws ClassCastException on the cast.
        return when (item) {
            is ItemAliModel -> mapItemEntity(item)
            is RoomItem -> mapGearBestItemEntity(item)
            else -> mapGearBestItemEntity(item as RoomItem)
        }
    }

    fun toViewModels(items: List<Item>): List<ItemViewModel> {
        return items.map { toViewModel(it) }
    }

    fun toSearchItemViewModel(response: CategorySearchQuery.Item2, currency: Currency?): SearchItemViewModel {
        // A null id throws NullPointerException here, before any field is set.
        val searchItemViewModel = SearchItemViewModel(Shop.AliExpress, response.id!!)
        searchItemViewModel.setImage(response.imageUrl ?: "")
        // A missing image or Russian name becomes an empty string, while the English name and the
        // counts stay nullable.
        searchItemViewModel.setName(response.nameRus ?: "")
        searchItemViewModel.setNameEng(response.nameEng)
        searchItemViewModel.setOrders(response.tradeCount?.toLong())
        searchItemViewModel.setReviewsCount(response.reviewsCount?.toLong())

        // The rating is set only when present, so a null leaves the view model's own default.
        response.rating?.let { searchItemViewModel.setRating(it.toFloat()) }

        try {
            // If the seller id conversion throws, the store number is not set either, and the item
            // is still returned without both.
            searchItemViewModel.setSellerId(response.adminSeq?.toLong())
            searchItemViewModel.setStoreNum(response.storeNum?.toLong())
        } catch (_: NumberFormatException) {
        }

        val min = response.min
        val max = response.max
        // A price is attached only when the currency and both bounds are known, and it is stamped
        // with the current time.
        if (currency != null && min != null && max != null) {
            val currentTimeMillis = Calendar.getInstance().timeInMillis
            searchItemViewModel.setPrice(PriceViewModel(currentTimeMillis, min, max, currency))
        }

        searchItemViewModel.setRealSale(response.realSale)
        // A null isAdult flag counts as false.
        searchItemViewModel.setAdult(response.isAdult == true)

        return searchItemViewModel
    }
}

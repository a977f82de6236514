/*
 * Stores and reads app data locally through one Room database, for AliExpress items (ItemAliModel)
 * and the other shop's items (RoomItem), along with sellers, prices, similar items, feedbacks,
 * specs, search history, currencies and the signed-in user. Reads first fetch an item row, then
 * fill in its linked data with further DAO lookups, such as turning stored price ids back into
 * price objects. Saves run the other way: price rows are inserted first to get row ids, which are
 * then written into the item's priceIdFav and priceIdLastSeen fields. The chosen currency code is
 * kept in AppPreferences and checked against the stored currency rows, falling back to USD.
 */
package com.zalridor.android.data.store

import android.content.Context
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.source.local.room.RoomDb
import com.zalridor.android.data.source.local.room.entity.AccountEntity
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity
import com.zalridor.android.data.source.local.room.entity.SearchHistoryEntity
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.ItemEntity
import com.zalridor.android.data.source.local.room.entity.ProductInfo
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.data.source.local.room.entity.PriceHistoryItemEntity
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2
import com.zalridor.android.data.source.local.room.entity.SpecEntity
import com.zalridor.android.data.source.local.room.item.PriceData
import com.zalridor.android.data.source.local.room.item.RoomItem
import com.zalridor.android.data.source.local.room.item.RoomPrice
import com.zalridor.android.model.AuthUser
import com.zalridor.android.model.Currency
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.model.item.Item
import com.zalridor.android.model.item.Price
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Shop
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Every DAO call in this class goes through the single roomDb built from appContext when the
 * repository is constructed.
 */
class LocalDataRepository(private val appContext: Context, private val sharedPreferenceHelper: AppPreferences) {

    private val roomDb = RoomDb.create(appContext)

    /**
     * DatabaseMigrator runs during construction, so the migration is done before any read or write
     * on this instance can happen.
     */
    init {
        DatabaseMigrator(sharedPreferenceHelper, roomDb).migrate()
    }

    /**
     * Only AccountEntity instances are stored; any other AuthUser falls through the when and
     * nothing is saved.
     */
    fun saveUser(user: AuthUser) {
        when (user) {
            is AccountEntity -> roomDb.insertAuthUser(user)
        }
    }

    fun getAuthUser(): AuthUser? {
        return roomDb.getAuthUserDao().getUser()
    }

    fun clearUser() {
        roomDb.getAuthUserDao().deleteAll()
    }

    /**
     * All AliExpress favorites come first, followed by the other shop's favorites; the combined
     * list is not re-sorted.
     */
    fun getFavItems(): List<Item> {
        return ArrayList<Item>().apply {
            addAll(getAliFavItems())
            addAll(getGearFavItems())
        }
    }

    /**
     * Same concatenation order as getFavItems: AliExpress items first, then the other shop's
     * items.
     */
    fun getLastSeenItems(): List<Item> {
        return ArrayList<Item>().apply {
            addAll(getAliLastSeenItems())
            addAll(getGearLastSeenItems())
        }
    }

    /**
     * Each RoomItem gets its full price list plus the favorite and last-seen price rows found
     * through the ids stored on its entity.
     */
    fun getGearFavItems(): List<RoomItem> {
        val items = roomDb.getGearItemDao().getFavorites().onEach {
            it.prices = getGearPrices(it.entity.itemId)
            it.priceFav = getGearPrice(it.entity.priceIdFav)
            it.priceLastSeen = getGearPrice(it.entity.priceIdLastSeen)
        }
        return items
    }

    /**
     * After both prices are attached, the item's own storedData is passed back into restoreData on
     * the same object.
     */
    private fun getAliFavItems() = roomDb.getItemDao().getFavItems().onEach {
        it.priceFav = getAliPrice(it.priceIdFav)
        it.priceLastSeen = getAliPrice(it.priceIdLastSeen)
        it.restoreData(it.storedData)
    }


    /**
     * Same enrichment as getAliFavItems, but applied to every row returned by getItems rather than
     * only favorites.
     */
    private fun getAliLastSeenItems() = roomDb.getItemDao().getItems().onEach {
        it.priceFav = getAliPrice(it.priceIdFav)
        it.priceLastSeen = getAliPrice(it.priceIdLastSeen)
        it.restoreData(it.storedData)
    }

    fun getGearLastSeenItems(): List<RoomItem> {
        val items = roomDb.getGearItemDao().getAll().onEach {
            it.prices = getGearPrices(it.entity.itemId)
            it.priceFav = getGearPrice(it.entity.priceIdFav)
            it.priceLastSeen = getGearPrice(it.entity.priceIdLastSeen)
        }
        return items
    }

    /**
     * Any shop other than AliExpress is routed to the RoomItem tables.
     */
    fun getItem(shop: Shop, id: String): Item? {
        return if (shop == Shop.AliExpress) {
            getAliItem(id)
        } else {
            getGearItem(id)
        }
    }

    /**
     * The count adds up both item tables, as returned by their count queries.
     */
    fun getItemCount(): Int {
        return roomDb.getItemDao().getItemsCount() + roomDb.getGearItemDao().getCount()
    }

    fun hasAnyItems(): Boolean {
        return roomDb.getItemDao().getItemsCount() > 0 || roomDb.getGearItemDao().getCount() > 0
    }

    /**
     * Only non-favorite AliExpress rows are deleted; the other shop's table is not touched here.
     */
    fun clearItems() {
        roomDb.getItemDao().deleteNonFavItems()
    }

    fun getHistoryCount(): Int {
        return roomDb.getItemDao().getItemsCount()
    }

    /**
     * For example, with no non-favorite AliExpress items and five stored items of the other shop,
     * all five of them favorites, 5 - 5 = 0, so the result is false.
     */
    fun hasCachedItems(): Boolean {
        // Cached items are the stored items of either shop that are not favorites.
        return getAliItemCount() > 0 || roomDb.getGearItemDao().getCount() - roomDb.getGearItemDao().getFavCount() > 0
    }

    fun getAliItemCount(): Int {
        return roomDb.getItemDao().getNonFavItemsCount()
    }

    /**
     * Returns null without further queries when no row exists; otherwise each linked collection is
     * loaded from its own table using the same aid.
     */
    fun getAliItem(aid: String?): ItemAliModel? {
        return roomDb.getItemDao().getItem(aid)?.also {
            // The seller is looked up by sellerId first, then by storeId treated as a store
            // number.
            it.seller = getSellerOrDefault(it.sellerId, it.storeId)
            it.restoreData(it.storedData)
            it.priceFav = getAliPrice(it.priceIdFav)
            it.priceLastSeen = getAliPrice(it.priceIdLastSeen)
            it.similarItems = getSimilarItems(aid)
            it.identicalItems = getIdenticalItems(aid)
            it.feedbacks = getFeedbacks(Shop.AliExpress, aid)
            it.identicalItems = getIdenticalItems(aid)
            it.specs = getSpecs(aid)
        }
    }

    fun getAliPrice(priceId: Int?): AliExpressPriceEntity? {
        return roomDb.getPriceDao().getById(priceId)
    }

    /**
     * Loads every price row of the item and returns the first whose date falls on the same day as
     * the given date according to AppUtils.isSameDay, or null if none matches.
     */
    fun getAliPriceAt(itemId: String, date: Date): AliExpressPriceEntity? {
        return roomDb.getPriceDao().getByItemId(itemId).find { AppUtils.isSameDay(it.date, date.time) }
    }

    fun getAliPrices(itemId: String): List<AliExpressPriceEntity> {
        return roomDb.getPriceDao().getByItemId(itemId)
    }

    /**
     * Labels are read from the feedback table under the GearBest shop code, and priceHistory is
     * filled from getGearSimilarItems.
     */
    fun getGearItem(aid: String): RoomItem? {
        return roomDb.getGearItemDao().getByAid(aid)?.also {
            it.prices = getGearPrices(aid)
            it.priceFav = getGearPrice(it.entity.priceIdFav)
            it.priceLastSeen = getGearPrice(it.entity.priceIdLastSeen)
            it.labels = getFeedbacks(Shop.GearBest, aid)
            it.priceHistory = getGearSimilarItems(aid)
        }
    }

    private fun getGearPrice(cpid: Int?): RoomPrice? {
        return roomDb.getGearPriceDao().getById(cpid)
    }

    fun deleteGearItems(aid: String) {
        roomDb.getGearItemDao().deleteByAid(aid)
    }

    fun getGearPrices(aid: String): List<RoomPrice> {
        return roomDb.getGearPriceDao().getByItemId(aid)
    }

    fun getGearPriceAt(aid: String, date: Date): RoomPrice? {
        return roomDb.getGearPriceDao().getByItemId(aid).find { AppUtils.isSameDay(it.date, date.time) }
    }

    /**
     * The store-number lookup runs only when the seller-id lookup returns null.
     */
    fun getSellerOrDefault(sellerId: Long?,  sellerId2: Long?): SellerEntity? {
        return roomDb.getSellerDao().findBySellerId(sellerId) ?: roomDb.getSellerDao().findByStoreNum(sellerId2)
    }

    /**
     * The one id is used for both lookups, so it can match either a seller id or a store number.
     */
    fun getSeller(id: Long?): SellerEntity? {
        return getSellerOrDefault(id, id)
    }

    /**
     * Entries are ordered newest first by SearchHistoryComparator before their query strings are
     * taken.
     */
    fun getSearchHistory(): MutableList<String> {
        return roomDb.getSearchHistoryDao().getAll().sortedWith(SearchHistoryComparator()).map { it.query } as MutableList<String>
    }

    fun saveSeller(seller: SellerEntity) {
        roomDb.insertSellerIfAbsent(seller)
    }

    fun saveSellers(sellers: List<SellerEntity>) {
        sellers.forEach { saveSeller(it) }
    }

    /**
     * The item's runtime type picks the shop-specific save; an Item of any other type is ignored.
     */
    fun saveItem(item: Item) {
        when (item) {
            is ItemAliModel -> saveAliItem(item)
            is RoomItem -> saveGearItem(item)
        }
    }

    /**
     * When a stored copy exists, its favorite flag and favorite price override those on the
     * incoming item, so saving a freshly fetched item keeps an existing favorite; dateSaved is set
     * only when it is still null.
     */
    fun saveGearItem(item: RoomItem) {
        val data = getItem(item.shop, item.itemId!!)
        if (data != null) {
            item.isFav = data.isFav
            item.priceFav = data.priceFav
        }
        val itemData = item.entity
        if (itemData.dateSaved == null) {
            itemData.dateSaved = Calendar.getInstance().timeInMillis
        }
        roomDb.insertGearItemIfAbsent(itemData)
        // The price rows are inserted through getPriceId to get their ids, and the entity is then
        // written again with the ids it has by that point.
        item.priceFav?.let { itemData.priceIdFav = getPriceId(it) }
        item.priceLastSeen?.let { itemData.priceIdLastSeen = getPriceId(it) }
        roomDb.insertGearItemIfAbsent(itemData)
    }

    /**
     * Follows the same favorite merge and first-save date as saveGearItem, and additionally merges
     * the seller before the item is written.
     */
    fun saveAliItem(item: ItemAliModel) {
        val data = getItem(item.shop, item.itemId!!)
        if (data != null) {
            item.isFav = data.isFav
            item.priceFav = data.priceFav
        }

        if (item.dateSaved == null) {
            item.dateSaved = Calendar.getInstance().timeInMillis
        }

        val seller = item.seller
        // Only sellers with sourceType 0 are merged with a stored seller found by sellerId or
        // storeNum; otherwise the item's seller stays as given.
        if (seller != null && seller.sourceType == 0) {
            val source = getSellerOrDefault(seller.sellerId, seller.storeNum)

            // Values missing in the new seller are taken from the stored one
            if (source != null) {
                // For example, a stored positiveRate of 97.5 is kept when the new seller's
                // positiveRate is null, and replaced when the new one has a value; status is taken
                // from the new seller every time, without a null check.
                source.overall = seller.overall ?: source.overall
                source.sellerId = seller.sellerId ?: source.sellerId
                source.storeNum = seller.storeNum ?: source.storeNum
                source.generalFeedbackScore = seller.generalFeedbackScore ?: source.generalFeedbackScore
                source.positiveRate = seller.positiveRate ?: source.positiveRate
                source.overall = seller.overall ?: source.overall
                source.descriptionScore = seller.descriptionScore ?: source.descriptionScore
                source.communicationScore = seller.communicationScore ?: source.communicationScore
                source.deliverySpeedScore = seller.deliverySpeedScore ?: source.deliverySpeedScore
                source.title = seller.title ?: source.title
                source.age = seller.age ?: source.age
                source.sellerSince = seller.sellerSince ?: source.sellerSince
                source.negativePercent = seller.negativePercent ?: source.negativePercent
                source.status = seller.status
                item.seller = source
            }
        }

        roomDb.insertItemIfAbsent(item.entity)
        // After the price row is inserted, priceFav is reloaded by the returned id, so the item
        // holds the row read back from the table instead of the object that was passed in.
        item.priceFav?.let {
            val priceId = getPriceId(it)
            item.priceIdFav = priceId
            item.priceFav = getAliPrice(priceId)
        }
        item.priceLastSeen?.let {
            val priceId = getPriceId(it)
            item.priceIdLastSeen = priceId
            item.priceLastSeen = getAliPrice(priceId)
        }
        roomDb.insertItemIfAbsent(item.entity)
    }

    /**
     * The Long row id returned by insertPriceIfAbsent is narrowed to Int to fit the item's price
     * id fields.
     */
    fun getAliPriceId(price: AliExpressPriceEntity): Int {
        return roomDb.insertPriceIfAbsent(price.entity).toInt()
    }

    /**
     * The favorite price is fixed to lastPrice as it is at the moment of favoriting.
     */
    fun addFavorite(item: Item) {
        item.isFav = true
        item.priceFav = item.lastPrice
        item.priceLastSeen = item.priceLastSeen

        when (item) {
            is ItemAliModel -> {
                roomDb.insertItemIfAbsent(item.entity)
            }
            is RoomItem -> {
                roomDb.insertGearItemIfAbsent(item.entity)
            }
        }
    }

    // Returns -1 for a price of an unsupported type
    private fun getPriceId(price: Price): Int {
        // Each branch assigns id exactly once, and the else branch returns early, so id is always
        // set when it reaches the return.
        val id: Long
        when (price) {
            is RoomPrice -> {
                id = roomDb.insertGearPriceIfAbsent(price.data)
            }
            is AliExpressPriceEntity -> {
                id = roomDb.insertPriceIfAbsent(price.entity)
            }
            else -> return -1
        }

        // Both insert helpers return a Long row id, which is narrowed to Int for the entity price
        // id fields.
        return id.toInt()
    }

    fun getGearPriceId(price: RoomPrice): Int {
        return roomDb.insertGearPriceIfAbsent(price.data).toInt()
    }

    /**
     * The full item is loaded first, and the method returns silently when the item is not stored;
     * the favorite price becomes the current lastPrice.
     */
    fun favoriteItem(shop: Shop, itemId: String) {
        if (shop == Shop.AliExpress) {
            val item = getAliItem(itemId) ?: return
            item.isFav = true
            item.priceFav = item.lastPrice
            roomDb.insertItemIfAbsent(item.entity)
        } else {
            val item = getGearItem(itemId) ?: return
            item.isFav = true
            item.priceFav = item.lastPrice
            roomDb.insertGearItemIfAbsent(item.entity)
        }
    }

    /**
     * Clears priceFav together with isFav, so a later favoriting starts from a fresh lastPrice; an
     * unknown item is ignored.
     */
    fun unfavoriteItem(shop: Shop, itemId: String) {
        if (shop == Shop.AliExpress) {
            val item = getAliItem(itemId) ?: return
            item.isFav = false
            item.priceFav = null
            roomDb.insertItemIfAbsent(item.entity)
        } else {
            val item = getGearItem(itemId) ?: return
            item.isFav = false
            item.priceFav = null
            roomDb.insertGearItemIfAbsent(item.entity)
        }
    }

    fun getSimilarItem(shop: Shop, similarItemId: String): SimilarItemEntity? {
        return roomDb.getSimilarItemDao().findOne(shop.code, similarItemId)
    }

    /**
     * Rows found by item id are merged with rows found by store number, leaving out any second-set
     * row whose itemId is already present. Each row then gets its currency (USD when the code is
     * unknown), and the list is sorted by itemId. For example, first A,B and second B,C give
     * A,B,C.
     */
    fun getSimilarItems(aid: String?): MutableList<SimilarItemEntity2> {
        val aliItems = roomDb.getSimilarItemDao().findByItemId(aid)
        val aliItems2 = roomDb
            .getSimilarItemDao()
            .findByStoreNum(aid)
            .filter { it.itemId !in aliItems.map { it.itemId } }

        aliItems.addAll(aliItems2)
        aliItems.onEach {
            it.currency = getCurrencyOrDefault(CurrencyCode.get(it.currencyCode))
        }
        return aliItems.distinctBy { it.itemId }.sortedWith(SimilarItemIdOrderComparator()).toMutableList()
    }

    /**
     * Merges in the same way as getSimilarItems, but uses the category lookup and the
     * identical-by-item-id lookup.
     */
    private fun getIdenticalItems(aid: String?): MutableList<SimilarItemEntity2> {
        val aliItems = roomDb.getSimilarItemDao().findByCategory(aid)
        val aliItems2 = roomDb
            .getSimilarItemDao()
            .findIdenticalByItemId(aid)
            .filter { it.itemId !in aliItems.map { it.itemId } }


        aliItems.addAll(aliItems2)
        aliItems.onEach {
            it.currency = getCurrencyOrDefault(CurrencyCode.get(it.currencyCode))
        }
        return aliItems.distinctBy { it.itemId }.sortedWith(SimilarItemIdComparator()).toMutableList()
    }

    /**
     * Returns the feedback rows for the shop code and item id in the order the DAO gives them.
     */
    fun getFeedbacks(shop: Shop, itemId: String?): MutableList<ProductInfo> {
        return roomDb.getFeedbackDao()
            .getFeedbacks(shop.code, itemId)

    }

    /**
     * Reads rows under the GearBest shop code only and attaches each row's currency; there is no
     * merge or sorting.
     */
    fun getGearSimilarItems(itemId: String): MutableList<SimilarItemEntity2> {
        val aliItems = roomDb.getSimilarItemDao().findAllByKeys(Shop.GearBest.code, itemId)

        aliItems.onEach {
            it.currency = getCurrencyOrDefault(CurrencyCode.get(it.currencyCode))
        }
        return aliItems
    }

    /**
     * Unwraps each RoomPrice to its PriceData so the whole list is inserted in one DAO call.
     */
    fun saveGearPrices(prices: List<RoomPrice>) {
        val gearPrices: ArrayList<PriceData> = arrayListOf()
        prices.forEach {
            gearPrices.add(it.data)
        }
        roomDb.getGearPriceDao().insertAll(gearPrices)
    }

    /**
     * Splits mixed prices into one batch per shop; a price of any other type is skipped.
     */
    fun savePrices(prices: List<Price>) {
        val aliPrices: ArrayList<PriceHistoryItemEntity> = arrayListOf()
        val gearPrices: ArrayList<PriceData> = arrayListOf()
        prices.forEach {
            when (it) {
                is AliExpressPriceEntity -> {
                    aliPrices.add(it.entity)
                }
                is RoomPrice -> {
                    gearPrices.add(it.data)
                }
            }
        }
        roomDb.getPriceDao().insertAll(aliPrices)
        roomDb.getGearPriceDao().insertAll(gearPrices)
    }

    /**
     * Items are first inserted in two batches, one per shop, with dateSaved set where missing.
     * Each item's prices are then inserted to get ids, and the same two lists are passed to the
     * update calls at the end.
     */
    fun saveItems(items: List<Item>) {
        val aliExpressItems: MutableList<ItemEntity> = arrayListOf()
        val gearBestItems: MutableList<com.zalridor.android.data.source.local.room.item.ItemEntity> = arrayListOf()
        items.forEach {
            when (it) {
                is ItemAliModel -> {
                    if (it.dateSaved == null) {
                        it.dateSaved = Calendar.getInstance().timeInMillis
                    }
                    aliExpressItems.add(it.entity)
                }
                is RoomItem -> {
                    if (it.dateSaved == null) {
                        it.dateSaved = Calendar.getInstance().timeInMillis
                    }
                    gearBestItems.add(it.entity)
                }
            }
        }
        roomDb.getItemDao().insertItems(aliExpressItems)
        roomDb.getGearItemDao().insertAll(gearBestItems)

        // Favorite and last-seen prices are paired by index with their item; a null price leaves
        // the matching id field unchanged.
        items.map { it -> it }.also { items ->
            items.map { it.priceFav }
                .zip(items.map { it.priceLastSeen }).forEachIndexed { index, value ->
                    when (val item = items[index]) {
                        is ItemAliModel -> {
                            value.first?.let { item.priceIdFav = this.getPriceId(it) }
                            value.second?.let { item.priceIdLastSeen = this.getPriceId(it) }
                        }
                        is RoomItem -> {
                            value.first?.let { item.priceIdFav = this.getPriceId(it) }
                            value.second?.let { item.priceIdLastSeen = this.getPriceId(it) }
                        }
                    }
                }
        }
        roomDb.getItemDao().updateItems(aliExpressItems)
        roomDb.getGearItemDao().updateAll(gearBestItems)
    }

    /**
     * The similar-item and feedback rows for the item are handled first, then, for AliExpress, its
     * specs and the item row; for the other shop, only its item row is deleted.
     */
    fun deleteItem(shop: Shop, itemId: String) {
        roomDb.getSimilarItemDao().update(shop.code, itemId)
        roomDb.getSimilarItemDao().delete(shop.code, itemId)
        roomDb.getFeedbackDao().deleteFeedbacks(shop.code, itemId)

        if (shop == Shop.AliExpress) {
            roomDb.getSpecAliDao().deleteByItemId(itemId)
            roomDb.getItemDao().deleteItem(itemId)
        } else {
            roomDb.getGearItemDao().deleteByAid(itemId)
        }
    }

    /**
     * Only CurrencyEntity instances are stored; other Currency types are ignored.
     */
    fun saveCurrency(currency: Currency) {
        when (currency) {
            is CurrencyEntity -> roomDb.insertCurrencyIfAbsent(currency)
        }

    }

    /**
     * The shop code and source item id come from the first element, so every element is expected
     * to share them; an empty list does nothing.
     */
    fun saveSimilarItems(similarItems: List<SimilarItemEntity2>) {
        if (similarItems.isEmpty()) return
        roomDb.getSimilarItemDao().update(similarItems[0].shopCode, similarItems[0].sourceItemId)
        similarItems.forEach { it -> roomDb.getSimilarItemDao().insert(it.entity) }
    }

    /**
     * Existing feedbacks are deleted using the first entry's shopName and title, then every entry
     * is inserted one by one; an empty list returns early.
     */
    fun saveFeedbacks(feedbacks: List<ProductInfo>) {
        if (feedbacks.isEmpty()) return
        roomDb.getFeedbackDao().deleteFeedbacks(feedbacks[0].shopName, feedbacks[0].title)
        feedbacks.forEach { it -> roomDb.getFeedbackDao().insert(it) }
    }

    /**
     * Replaces the specs: all rows for itemId are deleted and the given list is inserted, so an
     * empty list simply clears them.
     */
    fun saveSpecs(specs: List<SpecEntity>, itemId: String) {
        roomDb.getSpecAliDao().deleteByItemId(itemId)
        roomDb.getSpecAliDao().insertAll(specs)
    }

    fun getSpecs(itemId: String?): List<SpecEntity> {
        return roomDb.getSpecAliDao().findByItemId(itemId)
    }

    /**
     * The arguments are swapped in compareValues, so later dates sort first; for example, dates
     * 200 and 100 order as 200, 100.
     */
    inner class SearchHistoryComparator : Comparator<SearchHistoryEntity> {
        override fun compare(o1: SearchHistoryEntity, o2: SearchHistoryEntity): Int {
            return compareValues(o2.date, o1.date)
        }
    }

    fun saveSearch(query: String) {
        val histories = roomDb.getSearchHistoryDao().getAll()
        val history = histories.filter { it.query == query }
        // A repeated query is moved up; otherwise the first entry is dropped once more than four are stored
        if (history.isNotEmpty()) {
            // The matching row is deleted and inserted again with the current time, so it sorts
            // first in getSearchHistory.
            roomDb.getSearchHistoryDao().deleteByDate(history[0].date)
            history[0].date = Calendar.getInstance().timeInMillis
            roomDb.getSearchHistoryDao().insert(history[0])
            return
        } else {
            // For example, with five rows stored, one is deleted and the new one is inserted,
            // leaving five; with four rows stored, nothing is deleted and the count becomes five.
            if (histories.size > 4) {
                roomDb.getSearchHistoryDao().deleteByDate(histories[0].date)
            }
            roomDb.getSearchHistoryDao().insert(SearchHistoryEntity(query, Calendar.getInstance().timeInMillis))
        }
    }

    fun clearSearchHistory() {
        roomDb.getSearchHistoryDao().deleteAll()
    }

    /**
     * Deletes by the date of the first matching entry; an unknown text is a no-op.
     */
    fun removeSearchHistory(text: String) {
        val history = roomDb.getSearchHistoryDao().getAll().filter { it.query == text }
        if (history.isNotEmpty()) {
            roomDb.getSearchHistoryDao().deleteByDate(history[0].date)
        }
    }

    /**
     * Tries the saved preference first. If none is saved, it uses the device country's currency
     * from AppUtils.getCountryCode via java.util.Currency, and falls back to USD on any exception
     * or unknown code. A code with no stored currency row is also replaced by USD, and the result
     * is written to preferences so later calls return it directly.
     */
    fun getCurrencyCode(): CurrencyCode? {
        sharedPreferenceHelper.currency?.let { return it }
        var appCurrency = try {
            val currency = java.util.Currency.getInstance(Locale("", AppUtils.getCountryCode(appContext)))

            CurrencyCode.get(currency.currencyCode) ?: CurrencyCode.USD
        } catch (exception: Throwable) {
            CurrencyCode.USD
        }
        if (getCurrencyEntity(appCurrency) == null) {
            appCurrency = CurrencyCode.USD
        }

        sharedPreferenceHelper.currency = appCurrency

        return appCurrency
    }

    fun getCurrency(): Currency {
        return getCurrencyOrDefault(getCurrencyCode())
    }

    fun getCurrencyEntity(code: CurrencyCode?): CurrencyEntity? {
        if (code == null) return null
        // The code is uppercased with the default locale before the lookup.
        return roomDb.getCurrencyDao().getByCode(code.code.uppercase(Locale.getDefault()))
    }

    fun getCurrencyByCode(code: String?): CurrencyEntity? {
        return getCurrencyEntity(CurrencyCode.get(code))
    }

    /**
     * A null code, or one with no stored row, resolves to the USD row; the !! throws if no USD row
     * is stored either.
     */
    fun getCurrencyOrDefault(code: CurrencyCode?): CurrencyEntity {
        if (code == null) return getCurrencyEntity(CurrencyCode.USD)!!
        val currency = getCurrencyEntity(code)
        if (currency == null) return getCurrencyEntity(CurrencyCode.USD)!!
        return currency
    }

    fun getCurrencyOrDefaultByCode(code: String?): CurrencyEntity {
        return getCurrencyOrDefault(CurrencyCode.get(code))
    }

    fun getCurrencies(): MutableList<Currency> {
        return roomDb.getCurrencyDao().getAll().toMutableList()
    }

    /**
     * Ascending by itemId; compareValues places a null itemId before any non-null one.
     */
    private class SimilarItemIdComparator : Comparator<SimilarItemEntity2> {
        override fun compare(o1: SimilarItemEntity2, o2: SimilarItemEntity2): Int {
            return compareValues(o1.itemId, o2.itemId)
        }
    }

    /**
     * Same ascending itemId order, with nulls first; getSimilarItems sorts with this comparator.
     */
    private class SimilarItemIdOrderComparator : Comparator<SimilarItemEntity2> {
        override fun compare(o1: SimilarItemEntity2, o2: SimilarItemEntity2): Int {
            return compareValues(o1.itemId, o2.itemId)
        }
    }

}

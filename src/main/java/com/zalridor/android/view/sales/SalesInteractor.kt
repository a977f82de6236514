/*
 * Turns sales repository responses into view models for the sales screens. Categories come from
 * the remote hot-category list, with names that depend on the locale; if that fetch fails, a
 * built-in list made at construction is returned instead. Item queries use one of several
 * repository fetches, chosen by method and filter. Every resulting item goes through mapSalesItem,
 * which needs a non-null id and builds a price only when the currency and both bounds are usable.
 */
package com.zalridor.android.view.sales

import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.api.SalesRepository
import com.zalridor.android.data.source.remote.model.sales.HotCategory
import com.zalridor.android.data.source.remote.model.sales.SalesItemResult
import com.zalridor.android.model.viewModel.CategoryGroup
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.model.viewModel.SalesViewModel
import com.zalridor.android.model.viewModel.item.PriceViewModel
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Shop
import com.zalridor.android.view.sales.category.SortType
import io.reactivex.Single
import java.util.Calendar

class SalesInteractor(private val commonRepository: ItemRepository,
                      private val salesDataSource: SalesRepository) {

    /**
     * Fallback list, filled once from init and returned as it is by loadHotCategories when an
     * error occurs.
     */
    private val categories: MutableList<CategoryViewModel> = mutableListOf()

    init {
        initCategories()
    }

    /**
     * The item's position in the fetched list becomes its view model id, so ids follow response
     * order.
     */
    private fun mapCategory(index: Int, category: HotCategory): CategoryViewModel {
        val categoryName =
                if (AppUtils.isRussianOrUkrainianLocale()) {
                    category.nameRus
                } else {
                    category.nameEng
                }
        // The emoji code keeps its digits and only its prefix changes, e.g. "0x1F4F1" becomes
        // "U+1F4F1".
        val emoji = category.emoji.replace("0x", "U+")
        return CategoryViewModel(
                index.toLong(),
                category.ids,
                name = categoryName,
                emoji = emoji,
                selected = false
        )
    }

    /**
     * This is the path for non-default filters. Items without an id are dropped because
     * mapSalesItem requires one. The global min and max become Float, or null when absent.
     */
    private fun loadSalesItems(query: QueryParameters): Single<SalesViewModel> {
        return salesDataSource.fetchSalesByPriceRange(query).map {
            val items = it.salesItemResult
                    .filter {it.id != null }
                    .map{ mapSalesItem(it) }
            SalesViewModel(items, it.globalMin?.toFloat(), it.globalMax?.toFloat(), it.lastPage)
        }
    }

    /**
     * Gives display names for the built-in categories; any group not listed here gets an empty
     * string.
     */
    private fun categoryName(category: CategoryGroup): String {
        val name = if (AppUtils.isRussianOrUkrainianLocale()) {
            when (category) {
                CategoryGroup.Phones -> "Телефоны"
                CategoryGroup.Earphones -> "Наушники"
                CategoryGroup.Nails -> "Маникюр"
                CategoryGroup.Auto -> "Авто"
                CategoryGroup.Fishing -> "Рыбалка"
                CategoryGroup.WomenClothes -> "Женская одежда"
                CategoryGroup.SmartWatchesAndWristbands -> "Смарт-часы и браслеты"
                CategoryGroup.VacuumCleaners  -> "Пылесосы"
                CategoryGroup.PowerBanks -> "Пауэр бэнки"
                CategoryGroup.PC -> "ПК"
                CategoryGroup.Tools -> "Инструмент"
                else -> ""
            }
        } else {
            when (category) {
                CategoryGroup.Phones -> "Phones"
                CategoryGroup.Earphones -> "Earphones"
                CategoryGroup.Nails -> "Manicure"
                CategoryGroup.Auto -> "Auto"
                CategoryGroup.Fishing -> "Fishing"
                CategoryGroup.WomenClothes -> "Women's clothing"
                CategoryGroup.SmartWatchesAndWristbands -> "Smart watches and wristbands"
                CategoryGroup.VacuumCleaners  -> "Vacuum cleaners"
                CategoryGroup.PowerBanks -> "Power banks"
                CategoryGroup.PC -> "PC"
                CategoryGroup.Tools -> "Tools"
                else -> ""
            }
        }
        return name
    }

    /**
     * onErrorReturn sits after map, so errors from both fetching and mapping are replaced by the
     * built-in categories, and the Single then succeeds instead of signalling an error.
     */
    fun loadHotCategories(): Single<List<CategoryViewModel>> {
        return salesDataSource
                .fetchHotCategories()
                .map {
                    it.mapIndexed { index, category ->
                        mapCategory(index, category)
                    }.toList()
                }
                .onErrorReturn { categories }
    }

    /**
     * Queries three fixed categories sorted by Popular. The scan keeps items in response order
     * that have an id and a seller rating above 88, and stops at nine. Only a full nine is used.
     * Otherwise a second Popular fetch with no category is scanned the same way, and its result,
     * which may hold fewer than nine items, replaces the first. For example, seven qualifying
     * items from the first fetch are thrown away.
     */
    fun loadPopularItems(): Single<List<SalesItemViewModel>> {
        // These ids repeat the Phones, Earphones and smart-watch entries of initCategories, but
        // all three carry id 0 and selected = true.
        val phones = CategoryViewModel(id = 0, ids = listOf(5090301), name = "Phones", emoji = "U+1F4F1", selected = true)
        val earphones = CategoryViewModel(id = 0, ids = listOf(200216593,200216654), name = "Earphones", emoji = null, selected = true)
        val watches = CategoryViewModel(id = 0, ids = listOf(200010206,200010207), name = "Smart Watches", emoji = null, selected = true)
        val popularCategories = listOf(phones,earphones,watches)
        return salesDataSource.fetchByCategories(popularCategories, SortType.Popular)
                .flatMap { resultSales ->
                    // Take up to nine items from sellers rated above 88
                    val popularCheckItems = mutableListOf<SalesItemResult>()
                    for (item in resultSales.salesItemResult) {
                        if (item.id != null && item.sellerrating != null) {
                            if (item.sellerrating!! > 88)
                                popularCheckItems += item
                        }
                        if (popularCheckItems.size == 9)
                            break
                    }
                    // The check is for exactly nine, since the loop above stops adding once that
                    // size is reached.
                    if (popularCheckItems.size == 9)
                        Single.just(popularCheckItems as List<SalesItemResult>)
                    else {
                        // The first argument, the category, is null here, so this fetch is not
                        // limited to the three categories above.
                        salesDataSource.fetchSales(QueryParameters(null, SortType.Popular)).map { result ->
                            val popularItems = mutableListOf<SalesItemResult>()
                            for (item in result.salesItemResult) {
                                if (item.id != null && item.sellerrating != null) {
                                    if (item.sellerrating!! > 88)
                                        popularItems += item
                                }
                                if (popularItems.size == 9)
                                    break
                            }
                            // This list is used even when it is empty.
                            popularItems as List<SalesItemResult>
                        }
                    }

                }.map {
                    it.map { item ->
                        mapSalesItem(item)
                    }
                }
    }

    fun getSales(query: QueryParameters): Single<SalesViewModel> {
        // Only a filter that reports itself as default takes fetchSales. A null filter makes the
        // comparison false and goes to the price-range path.
        return if (query.filter?.isDefault() == true) {
            salesDataSource.fetchSales(query)
                    .map {
                        // Unlike the other paths, this one also drops items without a currency
                        // code.
                        val items = it.salesItemResult.filter { it.id != null && it.curr != null }
                                .map { mapSalesItem(it) }
                        SalesViewModel(items, it.globalMin?.toFloat(), it.globalMax?.toFloat(), it.lastPage)
                    }
        } else {
            loadSalesItems(query)
        }
    }

    /**
     * Maps results the same way as loadSalesItems but fetches by rating; the query's filter is not
     * inspected here.
     */
    fun getSalesByQuery(query: QueryParameters): Single<SalesViewModel> {
        return salesDataSource.fetchSalesByRating(query).map {
            val items = it.salesItemResult
                    .filter {it.id != null }
                    .map{ mapSalesItem(it) }
            SalesViewModel(items, it.globalMin?.toFloat(), it.globalMax?.toFloat(), it.lastPage)
        }
    }

    private fun mapSalesItem(item: SalesItemResult): SalesItemViewModel {
        val curr = commonRepository.getCurrency(item.curr)
        val min = item.min?.toDoubleOrNull()
        val max = item.max?.toDoubleOrNull()
        val price = if (curr != null && min != null && max != null) {
            val cal = Calendar.getInstance()
            // The price is stamped with the current time in milliseconds.
            val time = cal.timeInMillis
            PriceViewModel(time, min, max, curr)
        } else {
            null
        }
        return SalesItemViewModel(
                shop = Shop.AliExpress,
                id = item.id!!,
                name = item.namerus ?: "",
                nameEng = item.nameeng ?: "",
                image = item.imageurl ?: "",
                price = price,
                orders = item.tradecount?.toLong(),
                categoryId = item.categoryId,
                rating = item.rating,
                sellerRating = item.sellerrating,
                realSale = item.realsale
        )
    }

    /**
     * Runs from init, so categoryName uses the locale in effect at construction. Ids 0 to 10
     * follow insertion order, and each entry carries one or more remote category ids that are
     * queried together.
     */
    private fun initCategories() {
        with(categories) {
            add(CategoryViewModel(id = 0, ids = listOf(5090301), name = categoryName(CategoryGroup.Phones), emoji = "U+1F4F1"))
            add(CategoryViewModel(id = 1, ids = listOf(200216593,200216654), name = categoryName(CategoryGroup.Earphones), emoji = "U+1F3A7"))
            add(CategoryViewModel(id = 2, ids = listOf(200002555, 200002554, 200002551,200002586, 200002588, 200002553,200002587,200002556), name = categoryName(CategoryGroup.Nails), emoji = "U+1F485"))
            add(CategoryViewModel(id = 3, ids = listOf(200215580,100006171,200000168,200216545,200214312,200000597,205853403,200216210), name = categoryName(CategoryGroup.Auto), emoji = "U+1F698"))
            add(CategoryViewModel(id = 4, ids = listOf(100005453, 100005451,100005452, 100005448,200217824), name = categoryName(CategoryGroup.Fishing), emoji = "U+1F41F"))
            add(CategoryViewModel(id = 5, ids = listOf(200003482, 100003127, 200001648, 100003141, 100005798, 200000879), name = categoryName(CategoryGroup.WomenClothes), emoji = "U+1F45A"))
            add(CategoryViewModel(id = 6, ids = listOf(200010206, 200010207), name = categoryName(CategoryGroup.SmartWatchesAndWristbands), emoji = "U+231A"))
            add(CategoryViewModel(id = 7, ids = listOf(608), name =categoryName(CategoryGroup.VacuumCleaners), emoji = "U+1F32A"))
            add(CategoryViewModel(id = 8, ids = listOf(200003132), name =categoryName(CategoryGroup.PowerBanks), emoji = "U+1F50B"))
            add(CategoryViewModel(id = 9, ids = listOf(708042, 708044, 200216567, 711002, 708041), name =categoryName(CategoryGroup.PC), emoji = "U+1F5A5"))
            add(CategoryViewModel(id = 10, ids = listOf(141711, 100006920, 100006879, 144003, 141705, 200002584, 153709, 200215579, 200216066), name =categoryName(CategoryGroup.Tools), emoji = "U+1F9F0"))
        }
    }

}

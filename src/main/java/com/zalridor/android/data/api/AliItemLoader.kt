/*
 * Scrapes AliExpress item, price, shipping and recommendation data and writes the parsed values
 * into the caller's ItemAliModel. loadItem tries three sources in turn: the desktop page at
 * itemURL, the aliexpress.com/i/ page and ItemInfoFetcher. It moves to the next only on error,
 * then adds a shipping cost to the result. Each parser returns an ExtendedItemInfo holding the
 * item, keyword rows weighted by position and an optional category id. getRecommendedItems later
 * scores candidates against those rows and the item's last price. No scheduler is set here, so
 * every request blocks the subscribing thread.
 */
package com.zalridor.android.data.api

import android.util.Pair
import com.zalridor.android.App
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2
import com.zalridor.android.data.source.remote.model.ExtendedItemInfo
import com.zalridor.android.data.source.remote.model.aliexpress.FeedbackItemModel
import com.zalridor.android.data.source.remote.model.aliexpress.RecommendedItemModel
import com.zalridor.android.data.source.remote.model.aliexpress.RecommendedItemsResponseModel
import com.zalridor.android.data.source.remote.model.aliexpress.SimilarItemModelResponse
import com.zalridor.android.data.source.remote.model.aliexpress.SimilarItemsResponse
import com.zalridor.android.data.source.remote.model.shipping.ShippingModel
import com.zalridor.android.model.Currency
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.view.settings.SettingsFragment
import com.google.gson.Gson

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min
import timber.log.Timber

/**
 * Most public methods return a Single built with Single.create, so their requests run on
 * subscription rather than when the method is called; the analytics tracker is used only by
 * loadItem to record which parsing stage failed.
 */
class AliItemLoader(sharedPreferenceHelper: AppPreferences, private val analytics: AnalyticsTracker) {


    /**
     * Reads the page's base currency from inline script assignments. Each offset added to startPos
     * equals the length of the searched marker, so startPos lands on the first character of the
     * value: the code marker is 35 characters, the symbol marker 37 and the symbol-position marker
     * 33. A field whose marker is missing (indexOf gives -1) is skipped and keeps the entity's
     * default.
     */
    private fun parseBaseCurrency(document: Document) : Currency {
        val currency = CurrencyEntity()
        var startPos = document.html().indexOf("window.runParams.baseCurrencyCode=\"")
        if (startPos > 0) {
            startPos += 35
            // The value must end within 20 characters. If no quote appears there, indexOf returns
            // -1, endPos becomes startPos - 1 and substring throws. It also throws when fewer than
            // 20 characters remain; the callers' catch turns either case into an error.
            val endPos = document.html().substring(startPos, startPos + 20).indexOf("\"") + startPos
            currency.code = document.html().substring(startPos, endPos)
        }
        startPos = document.html().indexOf("window.runParams.baseCurrencySymbol=\"")
        if (startPos > 0) {
            startPos += 37
            val endPos = document.html().substring(startPos, startPos + 20).indexOf("\"") + startPos
            currency.symbol = document.html().substring(startPos, endPos)
        }
        startPos = document.html().indexOf("window.runParams.baseSymbolFront=")
        if (startPos > 0) {
            startPos += 33
            // The flag is unquoted and ends at ';', so "true;" gives "true" and toBoolean yields
            // true; any other text except "true" in another letter case gives false.
            val endPos = document.html().substring(startPos, startPos + 10).indexOf(";") + startPos
            currency.setSymbolIsInFront(
                document.html().substring(startPos, endPos).toBoolean()
            )
        }
        return currency
    }

    /**
     * Scans for the displayed currency the same way as parseBaseCurrency. The offsets 31, 33, 31
     * and 29 match the lengths of the currencyCode, currencySymbol, currencyRate and symbolFront
     * markers. Unlike the base currency, it also captures a rate, stored under Shop.AliExpress.
     */
    private fun parseCurrency(document: Document) : Currency {
        val currency = CurrencyEntity()
        var startPos = document.html().indexOf("window.runParams.currencyCode=\"")
        if (startPos > 0) {
            startPos += 31
            val endPos = document.html().substring(startPos, startPos + 20).indexOf("\"") + startPos
            currency.code = document.html().substring(startPos, endPos)
        }
        startPos = document.html().indexOf("window.runParams.currencySymbol=\"")
        if (startPos > 0) {
            startPos += 33
            val endPos = document.html().substring(startPos, startPos + 20).indexOf("\"") + startPos
            currency.symbol = document.html().substring(startPos, endPos)
        }
        startPos = document.html().indexOf("window.runParams.currencyRate=\"")
        if (startPos > 0) {
            startPos += 31
            val endPos = document.html().substring(startPos, startPos + 20).indexOf("\"") + startPos
            val rate = document.html().substring(startPos, endPos)
            // The rate text is cleaned before toFloat. "&nbsp;" becomes a space, then non-breaking
            // spaces, plain spaces and the literal six-character escape text are removed, so
            // "1&nbsp;234.5" becomes "1234.5". Commas are not converted here, and non-numeric text
            // throws NumberFormatException.
            currency.setRate(
                Shop.AliExpress,
                rate
                    .replace("&nbsp;", " ")
                    .replace("\u00a0", "")
                    .replace(" ", "")
                    .replace("\\u00a0", "")
                    .toFloat()
            )
        }
        startPos = document.html().indexOf("window.runParams.symbolFront=")
        if (startPos > 0) {
            startPos += 29
            val endPos = document.html().substring(startPos, startPos + 10).indexOf(";") + startPos
            currency.setSymbolIsInFront(
                document.html().substring(startPos, endPos).toBoolean()
            )
        }
        return currency
    }

    /**
     * Parses the item from its desktop web page, requesting prices in [currencyCode].
     */
    private fun getItemFromWebPage(
        item: ItemAliModel,
        localDataSource: LocalDataRepository,
        currencyCode: CurrencyCode
    ): Single<ExtendedItemInfo> {
        // All work runs inside subscribe, so the page is fetched only on subscription, and any
        // exception not handled by an inner try ends in onError. ignoreHttpErrors makes error
        // pages parse instead of throwing, so a missing element, not an HTTP status, is what fails
        // a load. element is the same object as item, so writes through either one change the
        // caller's model.
        return Single.create(object : SingleOnSubscribe<ExtendedItemInfo> {
            override fun subscribe(emitter: SingleEmitter<ExtendedItemInfo>) {
                try {
                    var itemMaxPriceUsd = 0.0
                    var itemMinPriceUsd = 0.0
                    val iMinPrice: Double
                    val iMaxPrice: Double
                    var element = item

                    val headers: MutableMap<String, String?> =
                        HashMap()
                    // The aep_usuc_f cookie carries currencyCode as c_tp; the request also sends a
                    // fixed browser user-agent string and follows redirects.
                    headers["aep_usuc_f"] = "site=glo&c_tp=" + currencyCode.code + "&b_locale=en_US"

                    var aliexpressRequest = Jsoup.connect(element.itemURL)
                    aliexpressRequest.userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36")
                    aliexpressRequest.cookies(headers)
                    aliexpressRequest.followRedirects(true)
                    aliexpressRequest.ignoreHttpErrors(true)

                    val document = aliexpressRequest.get()
                    val html = document.html()

                    try {
                        // parse itemId
                        val inputElements = document.select("input[name='objectId']").first()
                        // first() yields null when the page has no objectId input, so attr throws;
                        // the catch below treats that as the signal to try the embedded-data
                        // layout.
                        val id = inputElements.attr("value")
                        element.itemId = id
                    } catch (error: Throwable) {

                        // page without objectId: parse the embedded product data

                        if (html.contains("productId") &&
                            html.contains("subject")
                        ) {
                            // When both markers appear, parseProductPageItem fills the item and
                            // its result is emitted directly, skipping all parsing below;
                            // otherwise the original lookup error is emitted.
                            var info = parseProductPageItem(document, element, localDataSource)
                            emitter.onSuccess(info)
                            return
                        } else {
                            emitter.onError(error)
                            return
                        }
                    }

                    // item name

                    val nameElements = document.select("h1.product-name").first()
                    // Takes the HTML of the first h1.product-name, with "&nbsp;" turned into
                    // spaces; a page without that heading makes first() null and the access
                    // throws, ending in onError.
                    element.name = nameElements.html().replace("&nbsp;", " ")

                    // seller id
                    val admiralKeyHeader = "adminSeq=\""
                    // "adminSeq=\"" is 10 characters, so index points just past the opening quote.
                    // The id must end within 50 characters and parse as a Long. Presence of the
                    // marker is not checked, and any failure here reaches the outer catch and
                    // onError.
                    var index = html.indexOf(admiralKeyHeader) + admiralKeyHeader.length
                    var endIndex = html.substring(index, index + 50).indexOf("\"") + index
                    val sellerId = html.substring(index, endIndex).toLong()
                    element.sellerId = sellerId

                    // store id
                    val storeAElements = document.select("span.shop-name").first()
                    if (storeAElements != null) {

                        // "aliexpress.com/store/" is 21 characters. For markup
                        // "...aliexpress.com/store/12345?spm=x", the 20-character window
                        // "12345?spm=x..." has '?' at 5, giving "12345" and storeId 12345. Without
                        // '?', the closing quote ends the id. A page without span.shop-name leaves
                        // storeId unchanged.
                        var linkIndex = storeAElements.html().indexOf("aliexpress.com/store/") + 21
                        val substring = storeAElements.html().substring(linkIndex, min(storeAElements.html().length, linkIndex + 20))
                        endIndex = substring.indexOf("?")
                        if (endIndex == -1) {
                            endIndex = storeAElements.html().substring(linkIndex, min(storeAElements.html().length, linkIndex + 20)).indexOf("\"")
                        }
                        if (endIndex == -1) {
                            endIndex = storeAElements.html().length
                        }
                        val storeId = storeAElements.html().substring(linkIndex, endIndex + linkIndex).toLong()
                        element.storeId = storeId
                    }

                    // currency of the page prices
                    var currencyIndex = html.indexOf("baseCurrencyCode=\"") + 18
                    // 18 is the length of "baseCurrencyCode=\"". The code read here is looked up
                    // in the local repository; if no stored currency has it, currency is null and
                    // the later currency!! throws, ending in onError.
                    var substring = html.substring(currencyIndex, currencyIndex + 20)
                    endIndex = substring.indexOf("\"") + currencyIndex
                    var currency = localDataSource.getCurrencyByCode(html.substring(currencyIndex, endIndex))

                    // These two scans reread the same html; their results feed only the rate
                    // update below, since the mobile-discount branch declares its own
                    // baseCurrency.
                    var baseCurrency = parseBaseCurrency(document)
                    var currentCurrency = parseCurrency(document)

                    // update the stored rate of the page currency
                    if (baseCurrency.getCode() == CurrencyCode.USD.code) {
                        // Runs only when the page's base is USD and it shows another currency. The
                        // stored entity for the shown currency receives the page's rate and is
                        // saved, so later conversions that divide by getRate(Shop.AliExpress) use
                        // this figure. A currency absent from the repository is not created.
                        if (currentCurrency.getCode() != CurrencyCode.USD.code) {
                            var usdCurrency = localDataSource.getCurrencyByCode(currentCurrency.getCode())
                            if (usdCurrency != null) {
                                usdCurrency.setRate(Shop.AliExpress, currentCurrency.getRate(Shop.AliExpress))
                                localDataSource.saveCurrency(usdCurrency)
                            }
                        }
                    }

                    // price max
                    var minActionPriceKey = "window.runParams.actMaxPrice=\""
                    // The actMaxPrice marker is preferred when present; otherwise the plain
                    // maxPrice marker is read.
                    if (!html.contains(minActionPriceKey)) {
                        minActionPriceKey = "window.runParams.maxPrice=\""
                    }
                    index = html.indexOf(minActionPriceKey) + minActionPriceKey.length
                    substring = html.substring(index, index + 50)
                    endIndex = substring.indexOf("\"") + index
                    var price = html.substring(index, endIndex).replace(",", ".").replace("&nbsp;", " ").replace(" ", "").replace("\u00A0", "").replace("\\u00A0", "").toDouble()
                    itemMaxPriceUsd = price

                    // price min
                    minActionPriceKey = "window.runParams.actMinPrice=\""
                    // Same choice for the minimum: actMinPrice when present, else minPrice.
                    if (!html.contains(minActionPriceKey)) {
                        minActionPriceKey = "window.runParams.minPrice=\""
                    }
                    index = html.indexOf(minActionPriceKey) + minActionPriceKey.length
                    substring = html.substring(index, index + 50)
                    endIndex = substring.indexOf("\"") + index
                    price = html.substring(index, endIndex).replace(",", ".").replace("&nbsp;", " ").replace(" ", "").replace("\u00A0", "").replace("\\u00A0", "").toDouble()
                    itemMinPriceUsd = price

                    // mobile discount price
                    var indexPrice = html.indexOf("mobileDiscountPrice=\"")
                    // With the mobile-discount flag and price marker present, a discount ratio is
                    // derived from the mobile price and the page minimum, then applied to both
                    // page prices. Otherwise iMinPrice and iMaxPrice simply equal the page prices.
                    if (html.contains("window.runParams.hasMobileDiscount=\"true\"") && indexPrice > 0) {
                        indexPrice += "mobileDiscountPrice=\"".length
                        val substring1 = html.substring(indexPrice, indexPrice + 50)
                        val indexPriceEnd = substring1.indexOf("\"") + indexPrice

                        var iPriceWithSymbol = html.substring(indexPrice, indexPriceEnd)
                        var baseCurrency: Currency? = null
                        // Picks the first stored currency whose symbol appears in the text and
                        // strips that many characters from the front or the back, according to
                        // isSymbolIsInFront; "$9.50" with a front "$" leaves "9.50". With no match
                        // the text is parsed as it is.
                        for (cur in localDataSource.getCurrencies()) {
                            if (iPriceWithSymbol.contains(cur.getSymbol())) {
                                baseCurrency = cur
                                val si = cur.getSymbol().length
                                val startPos = if (cur.isSymbolIsInFront()) si else 0
                                val endPos = if (cur.isSymbolIsInFront()) iPriceWithSymbol.length else iPriceWithSymbol.length - si
                                iPriceWithSymbol = iPriceWithSymbol.substring(startPos, endPos)
                                break
                            }
                        }
                        var itemIPrice = iPriceWithSymbol.replace(",", ".").replace("&nbsp;", " ").replace(" ", "").replace("\u00A0", "").replace("\\u00A0", "").toDouble()
                        // When a currency matched, a non-USD price is divided by that currency's
                        // AliExpress rate, then every matched price is scaled by 100; with no
                        // match the value stays unscaled.
                        if (baseCurrency != null) {
                            if (baseCurrency.getCode() != CurrencyCode.USD.code) {
                                itemIPrice = itemIPrice / baseCurrency.getRate(Shop.AliExpress).toDouble()
                            }
                            itemIPrice = itemIPrice * 100
                        }

                        // convert aliexpress currency
                        indexPrice = html.indexOf("window.runParams.minPrice=\"") + 27
                        var indexEnd = html.substring(indexPrice, indexPrice + 50).indexOf("\"") + indexPrice
                        val minPrice = html.substring(indexPrice, indexEnd)
                            .replace(",", ".")
                            .replace("&nbsp;", " ")
                            .replace(" ", "")
                            .replace("\u00A0", "")
                            .replace("\\u00A0", "")

                        // The page minimum is scaled by 100 and, for a non-USD page currency that
                        // has a stored entry, divided by its AliExpress rate; currency!! throws
                        // when the baseCurrencyCode lookup found nothing.
                        val baseCurrencyPrice =
                            if (currency!!.getCode() == CurrencyCode.USD.code) {
                                minPrice.toDouble() * 100
                            } else {
                                val storedCurrency = localDataSource.getCurrencyByCode(currency.getCode())
                                if (storedCurrency != null) {
                                    minPrice.toDouble() * 100 / storedCurrency.getRate(Shop.AliExpress).toDouble()
                                } else {
                                    minPrice.toDouble() * 100
                                }
                            }

                        // coef is the mobile price as a percentage of the page minimum. Example: a
                        // mobile price of $9.50 gives itemIPrice 950, and a USD page minimum of
                        // 10.00 gives 1000, so coef = 950 * 100 / 1000 = 95; a page maximum of
                        // 20.00 then gives iMaxPrice 19.0 and iMinPrice 9.5.
                        val coef = itemIPrice * 100 / baseCurrencyPrice

                        // convert our currency
                        indexPrice = html.indexOf("window.runParams.maxPrice=\"") + 27
                        indexEnd = html.substring(indexPrice, indexPrice + 50).indexOf("\"") + indexPrice
                        val oldPrice = html.substring(indexPrice, indexEnd)
                            .replace(",", ".")
                            .replace("&nbsp;", " ")
                            .replace(" ", "")
                            .replace("\u00A0", "")
                            .replace("\\u00A0", "")
                            .toDouble()

                        iMaxPrice = oldPrice * coef / 100
                        iMinPrice = minPrice.toDouble() * coef / 100
                    } else {
                        // Without a mobile discount, both price pairs carry the same page values.
                        iMinPrice = itemMinPriceUsd
                        iMaxPrice = itemMaxPriceUsd
                    }

                    // The entity records the page prices, the derived prices, the fetch time and
                    // the currency from the baseCurrencyCode lookup, which must be non-null at
                    // this point.
                    var priceEntity = AliExpressPriceEntity(
                        item.itemId,
                        Calendar.getInstance().timeInMillis,
                        itemMinPriceUsd,
                        itemMaxPriceUsd,
                        iMinPrice,
                        iMaxPrice,
                        currency!!
                    )
                    item.addOrUpdatePrice(priceEntity)

                    // The first thumbnail becomes the main image; with no thumbnail, first() is
                    // null and attr throws to onError.
                    val imgElements = document.select("img[data-role='thumb']").first()
                    item.imageUrl = imgElements.attr("src")

                    // additional images
                    val bigImagePattern = Pattern.compile("(?<=imageBigViewURL=\\[)(?s:.)+?(?=];)")
                    val linkPattern = Pattern.compile("\"(.+?)\"")
                    // bigImagePattern takes the text between "imageBigViewURL=[" and the next
                    // "];", across line breaks via (?s:.), and linkPattern pulls each quoted
                    // string out of it. imageBigViewURL=["a.jpg","b.jpg"]; yields a.jpg and b.jpg,
                    // which replace the entity's image list. Without the marker the list is left
                    // unchanged.
                    val matcher = bigImagePattern.matcher(html)
                    if (matcher.find()) {
                        val bigImgList = matcher.group(0)
                        val ms = linkPattern.matcher(bigImgList)
                        if (ms.find()) {
                            val imagePaths = ArrayList<String?>()
                            do {
                                imagePaths.add(ms.group(1))
                            } while (ms.find())
                            if (imagePaths.size > 0) {
                                item.entity.images = imagePaths
                            }
                        }
                    }

                    // short id
                    val itemURL = item.itemURL!!
                    // The prefix is 24 characters long, so the short id is the next 8 characters;
                    // a shorter URL makes substring throw and the whole load fails.
                    if (itemURL.startsWith("http://s.aliexpress.com/")) {
                        val sid = item.itemURL!!.substring(24, 32)
                        item.shortId = sid
                    }

                    // rows pairs lowercase keywords with ascending ids starting at 1.
                    // getRecommendedItems multiplies keyword matches by these numbers, so later
                    // words weigh more.
                    val rows = ArrayList<Pair<String, Int>>()
                    var id = 1

                    // breadcrumb

                    try {
                        // Each category link in the first breadcrumb contributes words from its
                        // last path segment: ".../category/100/women-clothing.html" yields
                        // ("women", 1) and ("clothing", 2). Any failure, such as a page without
                        // ui-breadcrumb, is swallowed and adds no rows.
                        val links = document.getElementsByClass("ui-breadcrumb").first().getElementsByAttributeValueContaining("href", "category")
                        for (link in links) {
                            val href = link.attr("href")
                            val substring2 = link.attr("href").lastIndexOf("/") + 1
                            val endIndex2 = link.attr("href").lastIndexOf(".htm")
                            val names = href.substring(substring2, endIndex2).split("-").toTypedArray()
                            for (name in names) {
                                if (name.length > 0) {
                                    rows.add(Pair(name.lowercase(Locale.getDefault()), id))
                                    id++
                                }
                            }
                        }

                    } catch (e: Throwable) {
                    }

                    // Only the first absolute link whose hreflang contains "en" is used, because
                    // of the break. Its slug between "item/" and the last "/" is split on '-', and
                    // the words are numbered on from the breadcrumb ids. An unexpected href shape
                    // throws to onError, since this part has no local catch.
                    val links = document.getElementsByAttributeValueContaining("hreflang", "en")
                    for (link in links) {
                        val href = link.attr("href")
                        if (!href.startsWith("http")) {
                            continue
                        }
                        val substring2 = href.substring(href.indexOf("item/") + 5, href.lastIndexOf("/"))
                        val names = substring2.split("-").toTypedArray()
                        for (name in names) {
                            if (name.length > 0) {
                                rows.add(Pair(name.lowercase(Locale.getDefault()), id))
                                id++
                            }
                        }
                        break
                    }

                    var categoryId: String? = null
                    try {
                        val keyword = "categoryId=\""
                        // When the marker is absent, indexOf gives -1 and categoryIndex becomes
                        // 11, below the 12-character keyword, so categoryId stays null. A value
                        // that does not end within 30 characters throws and is caught as null.
                        val categoryIndex = html.indexOf(keyword) + keyword.length
                        if (categoryIndex >= keyword.length) categoryId = html.substring(categoryIndex, html.substring(categoryIndex, categoryIndex + 30).indexOf("\"") + categoryIndex)
                    } catch (e: Throwable) {
                        categoryId = null
                    }

                    val info = ExtendedItemInfo(item, rows, categoryId)
                    emitter.onSuccess(info)

                } catch (error: Throwable) {
                    error.printStackTrace()
                    // The error is emitted only while the subscriber is still attached.
                    if (!emitter.isDisposed()) emitter.onError(error)
                }
            }
        })
    }

    /**
     * Maps an entry from the recommend.htm response to a SimilarItemEntity2 linked to the parent
     * by itemId. The price is copied as given and tagged with the currency from
     * getCurrencyOrDefault(USD).
     */
    private fun buildRecommendedItem(itemId: String?,
                              item: RecommendedItemModel,
                              localDataSource: LocalDataRepository): SimilarItemEntity2 {

        val itemIsSmall = SimilarItemEntity2()

        itemIsSmall.setParentItemId(itemId)
        itemIsSmall.setItemId(item.productId.toString())
        itemIsSmall.setImagePath(item.imagePath)
        itemIsSmall.setName(item.fullName)
        itemIsSmall.setPrice(item.price)
        itemIsSmall.setCurrency(localDataSource.getCurrencyOrDefault(CurrencyCode.USD))
        itemIsSmall.setShop(Shop.AliExpress)


        return itemIsSmall
    }

    /**
     * Maps a gpsfront recommendation to a SimilarItemEntity2, prefixing productImage with
     * "https:". maxPriceUsd and minPriceUsd must already be filled from the price strings, which
     * getRecommendedItems does before calling this.
     */
    private fun buildSimilarItem(itemId: String?,
                          item: SimilarItemModelResponse,
                          localDataSource: LocalDataRepository): SimilarItemEntity2 {

        val itemIsSmall = SimilarItemEntity2()

        itemIsSmall.setParentItemId(itemId)
        itemIsSmall.setItemId(item.productId.toString())
        itemIsSmall.setImagePath("https:" + item.productImage)
        itemIsSmall.setName(item.productTitle)
        itemIsSmall.setPrice(item.maxPriceUsd)
        itemIsSmall.setMinPrice(item.minPriceUsd)
        itemIsSmall.setCurrency(localDataSource.getCurrencyOrDefault(CurrencyCode.USD))
        itemIsSmall.setShop(Shop.AliExpress)
        itemIsSmall.setOrders(item.orders)
        itemIsSmall.setRating(item.rating)
        itemIsSmall.setSellerId(item.sellerId)


        return itemIsSmall
    }

    /**
     * Wraps ItemInfoFetcher as the subscribe callback, so it runs only when the Single is
     * subscribed; loadItem uses it as the last fallback.
     */
    private fun getItemFromMobilePage(item: ItemAliModel, localDataSource: LocalDataRepository): Single<ExtendedItemInfo> {
        return Single.create(ItemInfoFetcher(item, localDataSource))
    }

    /**
     * Fetches aliexpress.com/i/<itemId>.html with the same cookie and user agent as the desktop
     * loader and hands the page to parseIPageItem. itemId must already be set, since the URL is
     * built from it. Any thrown error, including parseIPageItem's own, reaches onError.
     */
    private fun getItemFromIPage(item: ItemAliModel, localDataSource: LocalDataRepository, currencyCode: CurrencyCode): Single<ExtendedItemInfo> {
        return Single.create(object : SingleOnSubscribe<ExtendedItemInfo> {
            override fun subscribe(emitter: SingleEmitter<ExtendedItemInfo>) {
                try {

                    val headers: MutableMap<String, String?> =
                        HashMap()
                    headers["aep_usuc_f"] = "site=glo&c_tp=" + currencyCode.code + "&b_locale=en_US"

                    var aliexpressRequest = Jsoup.connect("https://aliexpress.com/i/${item.itemId}.html")
                    aliexpressRequest.userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36")
                    aliexpressRequest.cookies(headers)
                    aliexpressRequest.followRedirects(true)
                    aliexpressRequest.ignoreHttpErrors(true)

                    val document = aliexpressRequest.get()
                    val info = parseIPageItem(document, item, localDataSource)
                    emitter.onSuccess(info)
                } catch (error: Throwable) {
                    error.printStackTrace()
                    if (!emitter.isDisposed()) emitter.onError(error)
                }
            }
        })
    }

    /**
     * Fills the item from the /i/ page's embedded name and price data. It returns only when the
     * page currency is USD and a price parses; every other case falls through to the final throw,
     * after a non-USD currency is reported to CrashReporter.
     */
    private fun parseIPageItem(document: Document, item: ItemAliModel, localDataSource: LocalDataRepository): ExtendedItemInfo {
        val html = document.html()


        Regex("(?<=www.aliexpress.com/i/).+?(?=\\D)")
            .find(html, 0)?.let {
                item.itemId = it.value
            }


        Regex("(?<=\"name\": \").+?(?=\")")
            .find(html, 0)?.let {
                item.title = it.value
            }


        // The title fills name only when name is null or empty, so an existing name is kept.
        if (item.name.isNullOrEmpty()) {
            item.name = item.title
        }


        // Uses the same digit-run pattern on the store-link markup; a non-numeric result leaves
        // storeId unchanged.
        val storeLinkElements = document.getElementsByClass("store-link").html()
        Regex("(?<=/store/).+?(?=\\D)")
            .find(storeLinkElements, 0)?.let {
                it.value.toLongOrNull()?.let {
                    item.storeId = it
                }
            }


        val currencyCode = Regex("(?<=\"priceCurrency\": \").+?(?=\")")
            .find(html, 0)?.value


        val mainPrice = Regex("(?<=\"price\": \").+?(?=\")")
            .find(html, 0)?.value
            ?.toDoubleOrNull()


        if (currencyCode == CurrencyCode.USD.code &&
            mainPrice != null) {
            val currency = localDataSource.getCurrencyOrDefault(CurrencyCode.USD)
            // The first four characters of the current-price text are dropped before splitting, so
            // "US $3.10 - 4.20" becomes "3.10 - 4.20", giving min 3.10 and max 4.20. Text shorter
            // than four characters throws. If either bound fails to parse, or there is no range,
            // the "price" value is used for both.
            val iPrice = document.getElementsByClass("current-price").html().substring(4)
            if (iPrice.contains(" - ")) {
                val precedingAndFollowingPrices = iPrice.split(" - ")
                val preceding = precedingAndFollowingPrices[0].toDoubleOrNull()
                val following = precedingAndFollowingPrices[1].toDoubleOrNull()
                if (following != null && preceding != null) {
                    val priceModel = AliExpressPriceEntity(item.itemId, Calendar.getInstance().timeInMillis,
                        preceding,
                        following,
                        currency)
                    item.addOrUpdatePrice(priceModel)
                } else {
                    val priceModel = AliExpressPriceEntity(item.itemId, Calendar.getInstance().timeInMillis,
                        mainPrice,
                        mainPrice,
                        currency)
                    item.addOrUpdatePrice(priceModel)
                }
            } else {
                val priceModel = AliExpressPriceEntity(item.itemId, Calendar.getInstance().timeInMillis,
                    mainPrice,
                    mainPrice,
                    currency)
                item.addOrUpdatePrice(priceModel)
            }


            // Each img-thumb-item's first child supplies an image URL; an element without children
            // makes child(0) throw out of this method.
            val imagePathElements = document.getElementsByClass("img-thumb-item")
            val imagePaths = ArrayList<String?>()
            for (element in imagePathElements) {
                imagePaths.add(element.child(0).attr("src"))
            }
            if (imagePaths.size > 0) {
                item.entity.images = imagePaths
            }


            val rows = ArrayList<Pair<String, Int>>()
            var id = 1
            // Breadcrumb words start the keyword list at id 1, as in the desktop parser, but a
            // missing breadcrumb is handled with ?. and orEmpty instead of a catch.
            val breadcrumbElements = document.getElementsByClass("ui-breadcrumb").first()
            val links = breadcrumbElements?.getElementsByAttributeValueContaining("href", "category").orEmpty()
            for (link in links) {
                val substring = link.attr("href").lastIndexOf("/") + 1
                val endIndex = link.attr("href").lastIndexOf(".htm")
                val names = link.attr("href").substring(substring, endIndex).split("-").toTypedArray()
                for (name in names) {
                    if (name.length > 0) {
                        rows.add(Pair(name.lowercase(Locale.getDefault()), id))
                        id++
                    }
                }
            }


            // Title words longer than three characters are added in lowercase after the breadcrumb
            // words: "Blue Cotton Shirt Men" adds "blue", "cotton" and "shirt". The inner split on
            // the same separator returns each word unchanged.
            val words = ArrayList<String>()
            try {
                val key_words_from_title = item.name
                if (key_words_from_title != null) {
                    for (w in key_words_from_title.split(" ")) {
                        if (w.length > 3) {
                            for (word in w.split(" ")) {
                                words.add(word.lowercase(Locale.getDefault()))
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            for (w in words) {
                rows.add(Pair(w, id))
                id++
            }


            var categoryId: String? = null
            try {
                // Takes the text after "itemListElement" up to the first ']' and reads the first
                // /category/<digits>/ inside it. With no such path, first() throws
                // NoSuchElementException, which is caught, so categoryId stays null.
                val webPage = Regex("(?<=itemListElement)(?s:.+?)(?=\\])")
                    .find(html, 0)?.value
                categoryId = webPage?.let {
                    Regex("(?<=/category/)\\d+?(?=/)").findAll(it, 0).first().value
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return ExtendedItemInfo(item, rows, categoryId)
        } else {
            if (currencyCode != null) {
                CrashReporter.setKey("currencyCode", currencyCode)
            }
            // A page in another currency is reported, with the code attached as a key when
            // present; the throw below then turns this into an error for loadItem's next fallback.
            CrashReporter.reportThrowable(Throwable("Currency code is not USD"))
        }

        // Also reached without any report when the currency is USD but the "price" value is
        // missing or non-numeric.
        throw Throwable("No item data in aliexpress.com/i/ page")
    }

    /**
     * Parses the layout whose data sits in embedded JSON, reached from getItemFromWebPage when no
     * objectId input exists. The id, seller id and store id are digit runs ending at the first
     * non-digit, and the title runs up to the next "\",". Unlike parseIPageItem, it always
     * returns, even when no price was found.
     */
    private fun parseProductPageItem(document: Document, item: ItemAliModel, localDataSource: LocalDataRepository): ExtendedItemInfo {
        val html = document.html()

        // id

        Regex("(?<=\"productId\":).+?(?=\\D)")
            .find(html, 0)?.let {
                item.itemId = it.value
            }

        // title

        Regex("(?<=\"subject\":\").+?(?=\",)")
            .find(html, 0)?.let {
                item.title = it.value
            }

        if (item.name.isNullOrEmpty()) {
            item.name = item.title
        }

        // seller id

        Regex("(?<=\"sellerAdminSeq\":).+?(?=\\D)")
            .find(html, 0)?.let {
                it.value.toLongOrNull()?.let { item.sellerId = it }
            }

        // store id

        Regex("(?<=\"storeNum\":).+?(?=\\D)")
            .find(html, 0)?.let {
                it.value.toLongOrNull()?.let { item.storeId = it }
            }

        // price & currency

        if (!html.contains("\"activityMessage\":\"New User BONUS\"") &&
            !html.contains("\"activityMessage\":\"БОНУС новичкам\"") &&
            !html.contains("\"activityMessage\":\"Bonus pour nouvel utilisateur\"") &&
            !html.contains("\"activityMessage\":\"Bônus Novo Usuário\"") &&
            !html.contains("\"activityMessage\":\"Bonus de Nuevo Usuario\"")) {
            // Prices are skipped entirely when the activity message is the new-user bonus text in
            // any of the listed languages. Otherwise activity amounts are preferred. Each block
            // runs from after "minActivityAmount":{ to the first '}', so
            // "currency":"EUR","value":4.5} gives currency EUR and value 4.5.
            val minActionAmount = Regex("(?<=\"minActivityAmount\":\\{).+?\\}")
                    .find(html, 0)?.value
            if (minActionAmount != null) {
                val currencyCode = Regex("(?<=\"currency\":\").+?(?=\")")
                    .find(minActionAmount, 0)?.value

                // The price is stored in the page's own currency, not converted. An unknown
                // currency is reported as unsupported, and a missing min or max value silently
                // adds no price.
                val currency = localDataSource.getCurrencyByCode(currencyCode)
                if (currency != null) {
                    val minValue = Regex("(?<=\"value\":).+?(?=\\})")
                        .find(minActionAmount, 0)?.value
                        ?.toDoubleOrNull()

                    val maxActionAmount = Regex("(?<=\"maxActivityAmount\":\\{).+?\\}")
                        .find(html, 0)?.value

                    val maxValue = maxActionAmount?.let {
                        Regex("(?<=\"value\":).+?(?=\\})").find(it, 0)?.value
                    }?.toDoubleOrNull()

                    if (maxValue != null && minValue != null) {
                        val priceModel = AliExpressPriceEntity(item.itemId,
                            Calendar.getInstance().timeInMillis,
                            minValue,
                            maxValue,
                            currency)
                        item.addOrUpdatePrice(priceModel)
                    }
                } else {
                    if (currencyCode != null) {
                        CrashReporter.setKey("currencyCode", currencyCode)
                    }
                    CrashReporter.reportThrowable(Throwable("Currency code is not supported"))
                }
            } else {
                // Fallback when no activity amount exists: the minAmount and maxAmount blocks get
                // the same parsing and the same unsupported-currency report.
                val minAmount = Regex("(?<=\"minAmount\":\\{).+?\\}")
                    .find(html, 0)?.value

                val currencyCode = minAmount?.let {
                    Regex("(?<=\"currency\":\").+?(?=\")").find(it, 0)?.value
                }

                val currency = localDataSource.getCurrencyByCode(currencyCode)
                if (currency != null && minAmount != null) {
                    val minValue = Regex("(?<=\"value\":).+?(?=\\})")
                        .find(minAmount, 0)?.value
                        ?.toDoubleOrNull()

                    val maxActionAmount = Regex("(?<=\"maxAmount\":\\{).+?\\}")
                        .find(html, 0)?.value

                    val maxValue = maxActionAmount?.let {
                        Regex("(?<=\"value\":).+?(?=\\})").find(it, 0)?.value
                    }?.toDoubleOrNull()

                    if (maxValue != null && minValue != null) {
                        val priceModel = AliExpressPriceEntity(item.itemId,
                            Calendar.getInstance().timeInMillis,
                            minValue,
                            maxValue,
                            currency)
                        item.addOrUpdatePrice(priceModel)
                    }
                } else {
                    if (currencyCode != null) {
                        CrashReporter.setKey("currencyCode", currencyCode)
                    }
                    CrashReporter.reportThrowable(Throwable("Currency code is not supported"))
                }
            }
        }

        // image paths

        val imagePathList = Regex("(?<=imagePathList\":\\[)(?s:.)+?(?=])")
            .find(html, 0)?.value
        val links = mutableListOf<String>()
        if (imagePathList != null) {
            // The between-quotes pattern also matches the "," that separates entries, because the
            // closing quote is not consumed; ["a.jpg","b.jpg"] gives a.jpg, "," and b.jpg, hence
            // the filter.
            for (match in Regex("(?<=\").+?(?=\")").findAll(imagePathList, 0)) {
                if (match.value != ",") {
                    links.add(match.value)
                }
            }
        }
        // An empty or missing list leaves the entity's images unchanged.
        if (links.size > 0) {
            item.entity.images = links
        }

        // categories

        val recommendItems = mutableListOf<Pair<String, Int>>()

        // extract categories
        val categoriesList = mutableListOf<String>()
        // Meta keywords are split on commas, then spaces, and every part is added in lowercase,
        // including empty ones left by leading spaces; title words over three characters follow. A
        // page without the keywords meta makes first() null, and the catch then skips the title
        // words too, since both loops share one try.
        try {

            val subcategories = document.getElementsByAttributeValue("name", "keywords").first().attr("content")
                .split(",")
            for (subcategory in subcategories) {
                for (element in subcategory.split(" ")) {
                    categoriesList.add(element.lowercase(Locale.getDefault()))
                }
            }
            val key_words_from_title = item.name
            if (key_words_from_title != null) {
                for (w in key_words_from_title.split(" ")) {
                    if (w.length > 3) {
                        for (element in w.split(" ")) {
                            categoriesList.add(element.lowercase(Locale.getDefault()))
                        }
                    }
                }
            }
        } catch (ignored: Throwable) {}

        // Ids here start at 0, not 1 as in the other parsers, so the first keyword adds nothing to
        // a recommendation's priority.
        for ((id, subcategory) in categoriesList.toList().withIndex()) {
            recommendItems.add(Pair(subcategory, id))
        }

        // A category id is taken only as digits directly followed by a comma; otherwise it is
        // null, which sends getRecommendedItems to the recommend.htm path.
        val categoryId = Regex("(?<=\"categoryId\":)\\d+?(?=,)").find(html, 0)?.value

        return ExtendedItemInfo(item, recommendItems, categoryId)
    }

    /**
     * Wraps FeedbackFetcher for the given item; the request runs on subscription.
     */
    fun getFeedbackItems(item: ItemAliModel): Single<List<FeedbackItemModel>> {
        return Single.create(FeedbackFetcher(item))
    }


    /**
     * In the fallback chain, each stage's doOnError logs the failure to analytics, Timber and
     * CrashReporter, then onErrorResumeNext subscribes to the next source. currencyCode affects
     * only the first stage; the /i/ stage always asks for USD. The fallback Singles are built up
     * front but fetch nothing until resumed. If the mobile stage also fails, the error reaches the
     * subscriber after the third log.
     */
    fun loadItem(item: ItemAliModel, localDataSource: LocalDataRepository, currencyCode: CurrencyCode = CurrencyCode.USD): Single<ExtendedItemInfo> {
        return getItemFromWebPage(item,
            localDataSource = localDataSource,
            currencyCode = currencyCode)
            .doOnError { error ->
                analytics.logFirebaseEvent(AnalyticsEvent.itemNotLoadedUsingParser)
                Timber.d("loadItemFromAliexpress error using parser")
                CrashReporter.log("loadItemFromAliexpress error using parser")
                CrashReporter.reportThrowable(error)
                error.printStackTrace()
            }
            .onErrorResumeNext(getItemFromIPage(item, localDataSource, CurrencyCode.USD))
            .doOnError { error ->
                analytics.logFirebaseEvent(AnalyticsEvent.itemNotLoadedFromIPage)
                Timber.d("loadItemFromAliexpress error using I Page")
                CrashReporter.log("loadItemFromAliexpress error using I Page")
                CrashReporter.reportThrowable(error)
                error.printStackTrace()
            }
            .onErrorResumeNext(getItemFromMobilePage(item, localDataSource))
            .doOnError { error ->
                analytics.logFirebaseEvent(AnalyticsEvent.itemNotLoadedUsingMobileParser)
                Timber.d("loadItemFromAliexpress error using mobile parser")
                CrashReporter.log("loadItemFromAliexpress error using mobile parser")
                CrashReporter.reportThrowable(error)
                error.printStackTrace()
            }
            .map { info ->
                val lastPrice = info.itemAliModel.lastPrice
                if (lastPrice != null) {
                    val shippingCost = getShippingCost(info.itemAliModel.itemId, lastPrice.currency, lastPrice.minPrice, localDataSource)
                    if (shippingCost != null) {
                        info.itemAliModel.shippingCost = shippingCost
                    } else {
                        info.itemAliModel.shippingCost = 0.0
                    }
                }
                info
            }
    }

    /**
     * Queries the freight endpoint for one unit to the uppercased country code from AppUtils and
     * returns the cheapest option, converted by the stored AliExpress rate of its currency.
     * Returns null when SettingsFragment.isDisabled(), when no option or currency is found, or on
     * any exception.
     */
    fun getShippingCost(itemId: String?, currency: Currency, price: Double, localDataSource: LocalDataRepository): Double? {
        if (SettingsFragment.isDisabled()) { return null }
        try {
            val country = AppUtils.getCountryCode(App.getInstance())
            val urlCountry = country.toUpperCase()

            val url = String.format("https://www.aliexpress.com/aeglodetailweb/api/logistics/freight?productId=%s&count=1&country=%s&tradeCurrency=%s&minPrice=%s",
                itemId,
                urlCountry,
                currency.code,
                price)

            var request = Jsoup.connect(url)
            val referer = String.format("https://www.aliexpress.com/-/%s.html",
                itemId)

            request.header("Referer",
                referer
            )
            // ignoreContentType lets Jsoup accept a non-HTML reply. The body is read through
            // Jsoup's HTML parser, so the regex strips any tags left in it before Gson maps it to
            // ShippingModel.
            request.ignoreContentType(true)
            request.ignoreHttpErrors(true)
            request.followRedirects(true)

            val response = request
                .get()
                .body()
                .html()

            val gson = Gson()

            val shippingModel = gson.fromJson(response.replace("<(.*?)>".toRegex(), ""), ShippingModel::class.java)

            val freightResult = shippingModel.body.freightResult
            if (freightResult.size == 0) {
                return null
            }
            // A linear scan finds the lowest freightAmount.value; on ties the earlier option wins,
            // because the comparison is strict.
            var finalItem = freightResult[0]
            for (result in freightResult) {
                if (result.freightAmount.value < finalItem.freightAmount.value) {
                    finalItem = result
                }
            }
            val currency = localDataSource.getCurrencyByCode(finalItem.freightAmount.currency) ?: return null
            // Dividing by the rate converts the amount, so 3.0 in a currency with rate 0.9 gives
            // about 3.33. A null rate throws and is caught, giving null.
            val shippingCost = finalItem.freightAmount.value / currency.getRate(Shop.AliExpress)!!

            return shippingCost

        } catch (error: Throwable) {
            error.printStackTrace()
        }

        return null
    }

    fun getRecommendedItems(
        item: ItemAliModel,
        extendedItemInfo: ExtendedItemInfo,
        localDataSource: LocalDataRepository
    ): Single<List<SimilarItemEntity2>> {
        // When SettingsFragment.isDisabled(), an empty list is returned without any request.
        if (SettingsFragment.isDisabled()) {
            return Single.just(ArrayList())
        }

        return Single.create(object : SingleOnSubscribe<List<SimilarItemEntity2>> {
            override fun subscribe(emitter: SingleEmitter<List<SimilarItemEntity2>>) {
                val recommended = mutableListOf<SimilarItemEntity2>()

                try {
                    // With a category id, gpsfront recommendations are fetched for both scenarios;
                    // without one, the recommend.htm endpoint is used. Both paths score candidates
                    // by keywords, keep those reaching half the keyword count rounded down, sort
                    // them and filter by price when the item has a last price.
                    if (extendedItemInfo.categoryId != null) {

                        val scenarios = arrayOf("pcDetailBottomMoreOtherSeller",
                            "pcDetailFavMayLike")

                        var similarItems = mutableListOf<SimilarItemModelResponse>()

                        for (i in 0 until scenarios.size) {
                            val scenario = scenarios[i]

                            val url = String.format("https://gpsfront.aliexpress.com/getI2iRecommendingResults.do?currentItemList=%s&categoryId=%s&scenario=%s&limit=40&offset=0",
                                item.itemId,
                                extendedItemInfo.categoryId,
                                scenario)

                            val headers: MutableMap<String?, String?> =
                                HashMap()
                            // The cookie sets c_tp to USD, the same field the page loaders fill
                            // with their currency code.
                            headers["aep_usuc_f"] = "c_tp=USD"

                            val request = Jsoup.connect(url)

                            request.cookies(headers)
                            request.ignoreContentType(true)
                            request.ignoreHttpErrors(true)

                            val response = request
                                .get()
                                .body().html()

                            val gson = Gson()

                            val result = gson.fromJson(response, SimilarItemsResponse::class.java).component3()

                            try {
                                // Merges the scenario lists: the first is taken whole, and later
                                // entries are added only when no kept entry's component1() equals
                                // their productId. An exception while merging one list is ignored,
                                // but a failed Gson parse above ends the whole request in onError.
                                if (similarItems.isNotEmpty()) {
                                    for (otherSimilarItem in result) {
                                        var alreadyContains = false
                                        for (similarItem in similarItems)  {
                                            if (similarItem.component1() == otherSimilarItem.productId) {
                                                alreadyContains = true
                                                break
                                            }
                                        }
                                        if (!alreadyContains) {
                                            similarItems.add(otherSimilarItem)
                                        }
                                    }
                                } else {
                                    similarItems.addAll(result)
                                }
                            } catch (ignored: Throwable) {}
                        }


                        for (similarItem in similarItems) {
                            // maxPrice and minPrice lose their first four characters and all
                            // commas before parsing, so "US $1,234.50" gives 1234.5; any
                            // unparsable price fails the whole request through the outer catch.
                            similarItem.maxPriceUsd = similarItem.maxPrice.substring(4).replace(",", "").toDouble()
                            similarItem.minPriceUsd = similarItem.minPrice.substring(4).replace(",", "").toDouble()
                        }

                        // priority: keyword matches weighted by the item's keyword priorities
                        for (similarItem in similarItems) {
                            // Keywords are words over three characters, taken first from the URL
                            // slug between "item/" and the last "/", then from the title. When
                            // this throws, the catch collects title words alone and keeps any
                            // added before the failure.
                            val keywords = ArrayList<String>()
                            try {
                                val productDetailUrl = similarItem.productDetailUrl
                                val start = similarItem.productDetailUrl.indexOf("item/") + 5
                                val end = similarItem.productDetailUrl.lastIndexOf("/")
                                for (word in productDetailUrl.substring(start, end).split("-")) {
                                    if (word.length > 3) {
                                        keywords.add(word.lowercase(Locale.getDefault()))
                                    }
                                }
                                for (word in similarItem.productTitle.split(" ")) {
                                    if (word.length > 3) {
                                        keywords.add(word.lowercase(Locale.getDefault()))
                                    }
                                }
                            } catch (e: Throwable) {
                                try {
                                    for (word in similarItem.productTitle.split(" ")) {
                                        if (word.length > 3) {
                                            keywords.add(word.lowercase(Locale.getDefault()))
                                        }
                                    }
                                } catch (ignored: Throwable) {}
                            }
                            // For each keyword pair, priority adds the number of candidate
                            // keywords contained in the pair's text, times the pair's weight. With
                            // pairs ("shirt", 2) and ("cotton", 3) and keywords "cotton" and
                            // "shirts", only "cotton" matches, since "shirt" does not contain
                            // "shirts", giving 3.
                            var priority = 0
                            for (keywordPriorityPair in extendedItemInfo.keywordPriorityList) {
                                var matches = 0
                                for (keyword in keywords) {
                                    if (keywordPriorityPair.first.contains(keyword)) {
                                        matches++
                                    }
                                }
                                priority += matches * keywordPriorityPair.second
                            }
                            similarItem.priority = priority
                        }


                        val similarItems2 = mutableListOf<SimilarItemModelResponse>()

                        for (similarItem in similarItems) {
                            // The threshold is half the number of keyword pairs rounded down:
                            // seven pairs need a priority of 3 or more, and an empty list lets
                            // every candidate through.
                            if (similarItem.priority >= Math.floor(extendedItemInfo.keywordPriorityList.size / 2.0)) {
                                similarItems2.add(similarItem)
                            }
                        }
                        similarItems2.sortWith(SimilarItemComparator)


                        val lastPriceData = item.lastPrice
                        val similarItems3 = arrayListOf<SimilarItemModelResponse>()
                        if (lastPriceData == null) {
                            Timber.d("getSimilarItemFromSimilarItemModel")
                            for (f in similarItems2) {
                                recommended.add(
                                    buildSimilarItem(
                                        item.itemId,
                                        f,
                                        localDataSource
                                    )
                                )
                            }
                            Timber.d("getSimilarItemFromSimilarItemModel DONE")
                            emitter.onSuccess(recommended)
                        } else {
                            // Item prices are divided by the AliExpress rate first. A candidate
                            // stays when its max is at least a fifth of the item's max and its min
                            // is at most twice the item's min; with max 50 and min 40 at rate 1,
                            // that means max ≥ 10 and min ≤ 80.
                            val basePrice = lastPriceData.maxPrice / lastPriceData.currency.getRate(Shop.AliExpress).toDouble()
                            val basePrice2 = lastPriceData.minPrice / lastPriceData.currency.getRate(Shop.AliExpress).toDouble()
                            for (similarItem in similarItems2) {
                                if (similarItem.maxPriceUsd >= basePrice * 0.2 &&
                                    similarItem.minPriceUsd <= basePrice2 * 2) {
                                    similarItems3.add(similarItem)
                                }
                            }
                            for (f in similarItems3) {
                                recommended.add(
                                    buildSimilarItem(
                                        item.itemId,
                                        f,
                                        localDataSource
                                    )
                                )
                            }
                            emitter.onSuccess(recommended)
                        }
                    } else {
                        val recommendedUrl = String.format("https://aliexpress.com/product/recommend.htm?productId=%s&sceneId=3035",
                            item.itemId)

                        val request = Jsoup.connect(recommendedUrl)

                        request.ignoreContentType(true)
                        request.ignoreHttpErrors(true)

                        val response = request
                            .get()
                            .body()
                            .html()

                        val gson = Gson()

                        val items =
                            gson.fromJson(response, Array<RecommendedItemsResponseModel>::class.java)
                                .asList()
                        // Only the first element's recommendDTOList is used; an empty array or a
                        // null list throws to onError.
                        val recommendItems = items[0].getRecommendDTOList()!!

                        // priority: keyword matches weighted by the item's keyword priorities
                        for (recommendItem in recommendItems) {
                            val keywords = ArrayList<String>()
                            // Unlike the gpsfront path, there is no title-only retry: a failure
                            // keeps whatever keywords were collected before it.
                            try {
                                val productDetailURL = recommendItem.productDetailURL!!
                                val start = recommendItem.productDetailURL!!.indexOf("item/") + 5
                                val end = recommendItem.productDetailURL!!.lastIndexOf("/")
                                for (word in productDetailURL.substring(start, end).split("-".toRegex())) {
                                    if (word.length > 3) {
                                        keywords.add(word.lowercase(Locale.getDefault()))
                                    }
                                }
                                for (word in recommendItem.fullName!!.split(" ")) {
                                    if (word.length > 3) {
                                        keywords.add(word.lowercase(Locale.getDefault()))
                                    }
                                }
                            } catch (ignored: Throwable) {}
                            var priority = 0
                            for (keywordPriorityPair in extendedItemInfo.keywordPriorityList) {
                                var matches = 0
                                for (keyword in keywords) {
                                    if (keywordPriorityPair.first.contains(keyword)) {
                                        matches++
                                    }
                                }
                                priority += matches * keywordPriorityPair.second
                            }
                            recommendItem.priority = priority
                        }

                        // Applies the same threshold as the gpsfront path, the floor of half the
                        // keyword count.
                        val recommendedPart1 = items[0].getRecommendDTOList()!!.iterator()
                        val similarItems2 = mutableListOf<RecommendedItemModel>()
                        while (recommendedPart1.hasNext()) {
                            val recommendedItem = recommendedPart1.next()
                            if (recommendedItem.priority >= Math.floor(extendedItemInfo.keywordPriorityList.size / 2.0)) {
                                similarItems2.add(recommendedItem)
                            }
                        }
                        similarItems2.sortWith(RecommendedItemComparator)


                        val lastPriceData = item.lastPrice
                        val similarItems3 = arrayListOf<RecommendedItemModel>()
                        // Without a last price, every kept candidate goes straight into the result
                        // with no productId check; similarItems3 stays empty, so the loop below
                        // adds nothing more.
                        if (lastPriceData == null) {
                            for (f in similarItems2) {
                                recommended.add(
                                    buildRecommendedItem(
                                        item.itemId,
                                        f,
                                        localDataSource
                                    )
                                )
                            }
                        } else {
                            // Keeps prices in a band around the item's max price: the lower bound
                            // is max(1 − 100/base, 0.1) × base and the upper bound min(1 +
                            // 100/base, 1.8) × base. For base 50 that is 5 to 90; for base 500 it
                            // is 400 to 600. Candidates without a price are skipped.
                            val basePrice = lastPriceData.maxPrice / lastPriceData.currency.getRate(Shop.AliExpress).toDouble()
                            for (similarItem in similarItems2) {
                                val price = similarItem.price ?: continue
                                if (price >= max(1.0 - 100 / basePrice, 0.1) * basePrice &&
                                    price <= min(1.0 + 100 / basePrice, 1.8) * basePrice) {
                                    similarItems3.add(similarItem)
                                }
                            }
                        }

                        for (f in similarItems3) {
                            // Candidates without a productId are dropped before mapping.
                            if (f.productId != null) {
                                recommended.add(
                                    buildRecommendedItem(
                                        item.itemId,
                                        f,
                                        localDataSource
                                    )
                                )
                            }
                        }
                        emitter.onSuccess(recommended)
                    }
                } catch (error: Throwable) {
                    error.printStackTrace()
                    // Unlike the item loaders, the error is emitted without checking isDisposed.
                    emitter.onError(error)
                }
            }
        })
    }

    /**
     * Wraps SellerInfoFetcher; the seller request runs on subscription.
     */
    fun getSellerInfo(item: ItemAliModel): Single<SellerEntity> {
        return Single.create(SellerInfoFetcher(item))
    }

    /**
     * Wraps SellerFeedbackFetcher in a Single the same way, so nothing is fetched until
     * subscription.
     */
    fun getSellerDetails(item: ItemAliModel): Single<SellerEntity> {
        return Single.create(SellerFeedbackFetcher(item))
    }

}

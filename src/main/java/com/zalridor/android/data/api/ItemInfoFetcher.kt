/*
 * Loads the mobile product page for an item and scrapes its name, seller id, currency, price, main
 * image and category straight from the HTML text. The results are written onto the passed
 * ItemAliModel, which is changed in place and then emitted inside an ExtendedItemInfo. Only the
 * currency lookup goes through the repository. Any exception outside the category block, such as a
 * missing element or a value that does not parse, ends in the outer catch and onError.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.remote.model.ExtendedItemInfo
import android.util.Pair
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import org.jsoup.Jsoup
import java.util.Calendar

/**
 * Downloads item info
 */
internal class ItemInfoFetcher(
    private val item: ItemAliModel,
    private val repository: LocalDataRepository
) : SingleOnSubscribe<ExtendedItemInfo> {

    override fun subscribe(emitter: SingleEmitter<ExtendedItemInfo>) {
        try {
            val doc = Jsoup.connect("https://m.aliexpress.com/item/" + item.itemId + ".html")
            // HTTP errors are ignored so the body is still parsed; a page without the expected
            // content then throws in the parsing below.
            doc.ignoreHttpErrors(true)
            val document = doc.get()

            val html = document.html()

            val name = document.select("h1.detail-description").first().html()
            // html() keeps entities escaped, so non-breaking space entities are turned back into
            // plain spaces.
            item.name = name.replace("&nbsp;", " ")

            // each value is looked up only within a fixed-length window after its key
            val ownerSeqStart = html.indexOf("sellerAdminSeq\" value=\"") + 23
            val ownerSeqPart = html.substring(ownerSeqStart, ownerSeqStart + 50)
            // The quote position is found inside the 50-character window and shifted back by the
            // window start: if the window begins with 12345 and then a quote, the end is start
            // plus 5 and the id is 12345.
            val ownerSeqEnd = ownerSeqPart.indexOf("\"") + ownerSeqStart
            val adminSeq = html.substring(ownerSeqStart, ownerSeqEnd)
            item.sellerId = adminSeq.toLong()

            val currencyStart = html.indexOf("\"priceCurrency\":\"") + 17
            val currencyPart = html.substring(currencyStart, currencyStart + 50)
            val currencyCode = html.substring(
                currencyStart,
                currencyPart.indexOf("\"") + currencyStart
            )
            val currencyEntity = repository.getCurrencyOrDefaultByCode(currencyCode)

            // The presence of a single price key selects the fixed-price branch; otherwise the
            // page is read as a range with highPrice and lowPrice keys.
            if (html.indexOf("\"price\":\"") > 0) {

                val priceStart = html.indexOf("\"price\":\"") + 9
                val pricePart = html.substring(priceStart, priceStart + 50)
                val priceString = html.substring(priceStart, pricePart.indexOf("\"") + priceStart)
                // Commas become dots and every form of space is removed before parsing, so "1
                // 234,56" becomes 1234.56.
                val price = priceString.replace(",", ".")
                    .replace("&nbsp;", " ")
                    .replace(" ", "")
                    .replace("\u00a0", "")
                    .replace("\\u00a0", "").toDouble()

                // A fixed price fills all four price fields of the entity with the same value,
                // stamped with the current time.
                item.addOrUpdatePrice(
                    AliExpressPriceEntity(
                        item.itemId,
                        Calendar.getInstance().timeInMillis,
                        price,
                        price,
                        price,
                        price,
                        currencyEntity
                    )
                )

            } else {

                val priceStart = html.indexOf("\"highPrice\":\"") + 13
                val pricePart = html.substring(priceStart, priceStart + 50)
                val priceString = html.substring(priceStart, pricePart.indexOf("\"") + priceStart)
                val maxPrice = priceString.replace(",", ".")
                    .replace("&nbsp;", " ")
                    .replace(" ", "")
                    .replace("\u00a0", "")
                    .replace("\\u00a0", "").toDouble()


                val priceStart2 = html.indexOf("\"lowPrice\":\"") + 12
                val pricePart2 = html.substring(priceStart2, priceStart2 + 50)
                val priceString2 = html.substring(priceStart2, pricePart2.indexOf("\"") + priceStart2)
                val minPrice = priceString2.replace(",", ".")
                    .replace("&nbsp;", " ")
                    .replace(" ", "")
                    .replace("\u00a0", "")
                    .replace("\\u00a0", "").toDouble()


                // A range is stored as min, max, min, max in the entity's four price fields.
                item.addOrUpdatePrice(
                    AliExpressPriceEntity(
                        item.itemId,
                        Calendar.getInstance().timeInMillis,
                        minPrice,
                        maxPrice,
                        minPrice,
                        maxPrice,
                        currencyEntity
                    )
                )

            }

            val imageStart = html.indexOf("\"image\":\"") + 9
            // The image window is 400 characters instead of 50, leaving room for long URLs.
            val imagePart = html.substring(imageStart, imageStart + 400)
            val imgUrl = html.substring(imageStart, imagePart.indexOf("\"") + imageStart)
            item.imageUrl = imgUrl

            if (item.itemURL!!.startsWith("http://s.aliexpress.com/")) {
                // The short-link prefix is 24 characters long, so this keeps the eight characters
                // that follow it as the short id.
                item.shortId = item.itemURL!!.substring(24, 32)
            }

            // Nothing is added to this list, so the emitted keyword priority list is always empty.
            val similar: List<Pair<String, Int>> = mutableListOf()

            var categoryId: String? = null
            try {
                val categoryStartIndex = html.indexOf("categoryId=")
                // Takes exactly nine characters after the 11-character key; if the substring
                // throws, categoryId stays null and the item is still emitted.
                if (categoryStartIndex >= 0) categoryId =
                    html.substring(
                        categoryStartIndex + 11,
                        categoryStartIndex + 11 + 9
                    )
            } catch (e: Throwable) {

            }

            emitter.onSuccess(
                ExtendedItemInfo(
                    itemAliModel = this.item,
                    keywordPriorityList = similar,
                    categoryId = categoryId
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}

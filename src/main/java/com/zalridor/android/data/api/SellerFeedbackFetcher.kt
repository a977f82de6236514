/*
 * Builds a SellerEntity by fetching a seller's feedback page through
 * HttpHelper.fetchStringViaProxy and parsing it with Jsoup. It reads the rating scores, store
 * name, first-sale date, three-month rating counts, general feedback score and store number. Each
 * group of fields is read in its own try block, so a missing element or a bad number leaves those
 * fields unset and parsing goes on. The entity is attached to item.seller once a store number and
 * a negative percentage or feedback score are present. The Single succeeds only when both storeNum
 * and sellerSince were set, and errors otherwise.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.util.RoundingUtils
import com.zalridor.android.util.http.HttpHelper
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class SellerFeedbackFetcher(private val item: ItemAliModel) : SingleOnSubscribe<SellerEntity> {
    override fun subscribe(emitter: SingleEmitter<SellerEntity>) {
        // The URL is built from item.sellerId. A null page ends the Single with an error before
        // any parsing.
        val feedbackHtml = HttpHelper.fetchStringViaProxy("https://feedback.aliexpress.com/display/detail.htm?ownerMemberId=${item.sellerId}&memberType=seller", null)
        if (feedbackHtml == null) {
            emitter.onError(Throwable("Seller parse from feedback page failed"))
            return
        }
        val doc = org.jsoup.Jsoup.parse(feedbackHtml)
        if (doc == null) {
            emitter.onError(Throwable("Seller parse from feedback page failed"))
        }
        var seller = SellerEntity()
        try {
            // The three "dsr-text" spans are read in order as description, communication and
            // delivery-speed scores. If any span is missing, none of the three is set. A
            // non-numeric value stops at that score.
            val rates = doc!!.select("span[class='dsr-text']")
            val rate1 = rates.first().select("em").text()
            val rate2 = rates.get(1).select("em").text()
            val rate3 = rates.get(2).select("em").text()
            seller.descriptionScore = rate1.toFloat()
            seller.communicationScore = rate2.toFloat()
            seller.deliverySpeedScore = rate3.toFloat()
        } catch (ex: Throwable) {
        }
        try {
            val storeName = doc
                    .select("table[class='summary-tb widthfixed']")
                    .first()
                    .select("a[target='_top']")
                    .first()
                    .text()
            // Replaces the "&#39;" entity with a plain apostrophe.
            seller.title = storeName.replace("&#39;", "'")
            // The first-sale date is taken from the first cell of the fourth row (index 3) of the
            // summary table.
            val sinceString = doc
                    .select("table[class='summary-tb widthfixed']")
                    .first()
                    .select("tr")
                    .get(3)
                    .select("td")
                    .first()
                    .text()
                    .trim()
            try {
                // "MMM" is matched against English month names. Age uses 365-day
                // years, so 730 days gives 2.0; a failed parse sets 0 and the block continues.
                val firstSale = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(sinceString)
                var diff = System.currentTimeMillis() - firstSale.time
                seller.age = (TimeUnit.MILLISECONDS.toDays(diff) / 365f)
            } catch (ex: Throwable) {
                seller.age = 0f
            }
            // The date is parsed again here, outside the inner try. A date that fails to parse
            // therefore jumps to the outer catch, leaving sellerSince unset, which later fails the
            // Single. The title is already set by then.
            val firstSale = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(sinceString)
            seller.sellerSince = firstSale.time
        } catch (ex: Throwable) {
        }
        try {
            // Commas are removed, so "1,234" becomes 1234. A missing link skips this whole block,
            // while a count that fails toFloat becomes 0.
            val lastneg = doc.select("a[value='positive-3']")
                    .first()
                    .text()
                    .replace(",", "")
                    .trim()
            val lastpos = doc.select("a[value='neutral-3']")
                    .first()
                    .text()
                    .replace(",", "")
                    .trim()
            val lastneutral = doc.select("a[value='negative-3']")
                    .first()
                    .text()
                    .replace(",", "")
                    .trim()
            var lastpos3m = 0f
            var lastneutral3m = 0f
            var lastneg3m = 0f
            try {
                lastpos3m = lastneg.toFloat()
            } catch (ex: Throwable) {
                lastpos3m = 0f
            }
            try {
                lastneutral3m = lastpos.toFloat()
            } catch (ex: Throwable) {
                lastneutral3m = 0f
            }
            try {
                lastneg3m = lastneutral.toFloat()
            } catch (ex: Throwable) {
                lastneg3m = 0f
            }
            // For example, if the positive-3, neutral-3 and negative-3 links read 15, 2 and 3, the
            // total is 20 and the percentage is 300 / 20 = 15.0. A total of 9, or 0 negatives,
            // gives null.
            val lastcount3m = lastpos3m + lastneutral3m + lastneg3m
            // share of negative ratings in the last three months, only when there are at least 10 ratings
            seller.negativePercent = if (lastcount3m >= 10 && lastneg3m > 0) {
                RoundingUtils.roundHalfUp((lastneg3m * 100f) / lastcount3m, 2)
            } else null
        } catch (ex: Throwable) {
        }
        try {
            // Takes the second span (index 1) in the summary table. Text that is not a whole
            // number leaves the score unset.
            seller.generalFeedbackScore = doc
                    .select("table[class='summary-tb widthfixed']")
                    .select("span")
                    .get(1)
                    .text()
                    .toLong()
        } catch (ex: Throwable) {
        }
        try {
            // Uses the first match in the serialized document. Because the group can match zero
            // digits, toLong may throw, which also skips lastLoadingDate and the item.seller
            // assignment.
            val p = Pattern.compile("href=\"//www.aliexpress.com/store/([0-9]*)")
            val m = p.matcher(doc.toString())
            if (m.find()) {
                val storeIdTmp = m.group(1)
                seller.storeNum = storeIdTmp.toLong()
            }
            seller.lastLoadingDate = Calendar.getInstance().timeInMillis
            // item.seller is set as a side effect, even if the Single then errors because
            // sellerSince is missing.
            if (seller.storeNum != null && (seller.negativePercent != null || seller.generalFeedbackScore != null))
                item.seller = seller
        } catch (ex: Throwable) { }

        // Only storeNum and sellerSince are required; every other field may be absent on success.
        if (seller.storeNum == null || seller.sellerSince == null) {
            emitter.onError(Throwable("Seller parse from feedback page failed"))
            return
        }

        emitter.onSuccess(seller)
    }


}

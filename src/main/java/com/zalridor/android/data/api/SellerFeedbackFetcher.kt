package com.zalridor.android.data.api

import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.util.RoundingUtils
import com.zalridor.android.util.http.HttpHelper
import i.a.t
import i.a.v
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Builds a SellerEntity from the seller feedback page for item.ownerMemberId. Each field group is
 * read in its own try block, so a missing or malformed field leaves only that group unset.
 */
class SellerFeedbackFetcher(private val item: ItemAliModel) : v<SellerEntity> {
    override fun a(emitter: t<SellerEntity>) {
        // A null page ends with an error before any parsing starts.
        val feedbackHtml = HttpHelper.fetchStringViaProxy("https://feedback.aliexpress.com/display/detail.htm?ownerMemberId=${item.ownerMemberId}&memberType=seller", null)
        if (feedbackHtml == null) {
            emitter.b(Throwable("Seller parse from feedback page failed"))
            return
        }
        val doc = org.jsoup.b.b(feedbackHtml)
        if (doc == null) {
            emitter.b(Throwable("Seller parse from feedback page failed"))
        }
        var seller = SellerEntity()
        // An exception here skips the remaining assignments, while ratings already assigned keep
        // their values.
        try {
            val rates = doc!!.I0("span[class='dsr-text']")
            val rate1 = rates.x().I0("em").G()
            val rate2 = rates.get(1).I0("em").G()
            val rate3 = rates.get(2).I0("em").G()
            seller.rating1 = rate1.toFloat()
            seller.rating2 = rate2.toFloat()
            seller.rating3 = rate3.toFloat()
        } catch (ex: Throwable) {
        }
        try {
            val storeName = doc
                    .I0("table[class='summary-tb widthfixed']")
                    .x()
                    .I0("a[target='_top']")
                    .x()
                    .M0()
            // Only the apostrophe entity is replaced; any other entity stays as literal text.
            seller.name = storeName.replace("&#39;", "'")
            val sinceString = doc
                    .I0("table[class='summary-tb widthfixed']")
                    .x()
                    .I0("tr")
                    .get(3)
                    .I0("td")
                    .x()
                    .M0()
                    .trim()
            try {
                // "MMM" is matched against month names of the default locale. Age uses 365-day
                // years, so 730 days gives 2.0; a failed parse sets 0 and the block continues.
                val firstSale = SimpleDateFormat("dd MMM yyyy").parse(sinceString)
                var diff = System.currentTimeMillis() - firstSale.time
                seller.ageYears = (TimeUnit.MILLISECONDS.toDays(diff) / 365f)
            } catch (ex: Throwable) {
                seller.ageYears = 0f
            }
            // This second parse is unguarded: if it throws, sinceMillis stays null and the final
            // check reports failure, while name and ageYears are already set.
            val firstSale = SimpleDateFormat("dd MMM yyyy").parse(sinceString)
            seller.sinceMillis = firstSale.time
        } catch (ex: Throwable) {
        }
        try {
            // Thousands separators are dropped before parsing, so "1,234" becomes 1234.
            val lastneg = doc.I0("a[value='positive-3']")
                    .x()
                    .M0()
                    .replace(",", "")
                    .trim()
            val lastpos = doc.I0("a[value='neutral-3']")
                    .x()
                    .M0()
                    .replace(",", "")
                    .trim()
            val lastneutral = doc.I0("a[value='negative-3']")
                    .x()
                    .M0()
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
            // Counts that failed to parse contribute 0 to the total.
            val lastcount3m = lastpos3m + lastneutral3m + lastneg3m
            // share of negative ratings in the last three months, only when there are at least 10 ratings
            seller.positivePercent = if (lastcount3m >= 10 && lastneg3m > 0) {
                // For example, 3 out of 40 gives 3 * 100 / 40 = 7.5. Below 10 in total, or with
                // none counted in lastneg3m, the value is null.
                RoundingUtils.roundHalfUp((lastneg3m * 100f) / lastcount3m, 2)
            } else null
        } catch (ex: Throwable) {
        }
        try {
            // A value that isn't an integer leaves feedbackCount unset.
            seller.feedbackCount = doc
                    .I0("table[class='summary-tb widthfixed']")
                    .E("span")
                    .get(1)
                    .M0()
                    .toLong()
        } catch (ex: Throwable) {
        }
        try {
            // Only the first match is used. The digit group may be empty, and then toLong throws,
            // which skips updatedAt and the item assignment.
            val p = Pattern.compile("href=\"//www.aliexpress.com/store/([0-9]*)")
            val m = p.matcher(doc.toString())
            if (m.find()) {
                val storeIdTmp = m.group(1)
                seller.storeId = storeIdTmp.toLong()
            }
            seller.updatedAt = Calendar.getInstance().timeInMillis
            // feedbackScore is not assigned in this method, so positivePercent decides here.
            if (seller.storeId != null && (seller.positivePercent != null || seller.feedbackScore != null))
                item.seller = seller
        } catch (ex: Throwable) { }

        // Success needs both storeId and sinceMillis, so an error can follow even though
        // item.seller was already assigned.
        if (seller.storeId == null || seller.sinceMillis == null) {
            emitter.b(Throwable("Seller parse from feedback page failed"))
            return
        }

        emitter.c(seller)
    }


}

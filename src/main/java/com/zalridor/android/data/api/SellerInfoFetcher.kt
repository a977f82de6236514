/*
 * Scrapes the seller's feedback page, found by item.sellerId, into a SellerEntity: title, store
 * age and start date, three detailed ratings and a negative feedback share. It updates the item's
 * existing seller if there is one, or else a new entity, and emits it stamped with the load time.
 * Values are found by fixed child positions under known div ids, so a layout change surfaces as an
 * exception and onError. Numbers or dates that do not parse are tolerated and leave their fields
 * unset.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.SellerEntity
import com.zalridor.android.util.crash.CrashReporter
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import org.jsoup.Jsoup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Downloads seller info
 */
internal class SellerInfoFetcher(
    private val item: ItemAliModel
) : SingleOnSubscribe<SellerEntity> {

    override fun subscribe(emitter: SingleEmitter<SellerEntity>) {
        try {
            val doc = Jsoup.connect("https://feedback.aliexpress.com/display/evaluationDetail.htm?ownerMemberId=${item.sellerId}")
            doc.ignoreHttpErrors(true)
            val document = doc.get()

            // When item.seller exists, that same instance is changed and emitted.
            val seller = item.seller ?: SellerEntity()
            item.sellerId?.let {
                seller.sellerId = it
            }
            item.seller?.title?.let {
                seller.title = it
            }

            val data = document.select("div#feedback-summary")
                .first()
                .child(1)
                .child(0)
                .child(0)

            val summary = data.child(0)

            //summary, reviews
            val summaryText = summary
                .child(1)
                .child(0)
                .html()

            // html() keeps the apostrophe escaped as an entity, so it is turned back into a plain
            // apostrophe.
            seller.title = summaryText.replace("&#39;", "'")

            //store since year
            val sinceText = data.child(2)
                .child(1).html()

            // the date is tried in the default locale first, then in English
            val sinceDate: Long =
                try {
                    // This pattern has no locale, so the device's default locale decides the month
                    // names; the English retry covers pages with English months.
                    SimpleDateFormat("dd MMM yyyy").parse(sinceText).time
                } catch (e: Throwable) {
                    try {
                        SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(sinceText).time
                    } catch (e: Throwable) {
                        CrashReporter.reportThrowable(e)
                        0L
                    }
                }

            val sinceYears = if (sinceDate != 0L) {
                try {
                    val diff = System.currentTimeMillis() - sinceDate
                    // Whole days are divided by 365, giving years as a fraction: 730 days gives
                    // 2.0 and 547 days about 1.5.
                    TimeUnit.MILLISECONDS.toDays(diff) / 365f
                } catch (e: Throwable) {
                    CrashReporter.reportThrowable(e)
                    0f
                }
            } else 0f
            seller.age = sinceYears

            try {
                // The start date is parsed again in the same order, and on failure sellerSince
                // keeps its previous value.
                seller.sellerSince = SimpleDateFormat("dd MMM yyyy").parse(sinceText).time
            } catch (e: Throwable) {
                try {
                    seller.sellerSince = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(sinceText).time
                } catch (e: Throwable) {
                    CrashReporter.reportThrowable(e)
                }
            }

            val dsr = document.select("div#feedback-dsr")
                .first()
                .child(1)
                .child(0)
                .child(0)

            //detailed seller ratings
            try {
                // Rows 0, 1 and 2 of the ratings block hold description, communication and
                // delivery speed; a NumberFormatException stops at the failing row and keeps the
                // scores already set.
                val itemAs = dsr
                    .child(0)
                    .child(1).child(1).child(0).html().toFloat()
                seller.descriptionScore = itemAs

                val comAs = dsr
                    .child(1)
                    .child(1).child(1).child(0).html().toFloat()
                seller.communicationScore = comAs

                val shipAs = dsr
                    .child(2)
                    .child(1).child(1).child(0).html().toFloat()
                seller.deliverySpeedScore = shipAs
            } catch (e: NumberFormatException) {
            }

            //negative feed back 3m %
            try {
                val turnText = document.select("div#feedback-history")
                    .first()
                    .child(1)
                    .child(0)
                    .child(0)
                    .child(4)
                    .child(2)
                    .html()
                // The page value is turned into its complement: 97.5% gives a negativePercent of
                // 2.5.
                val negativeTurnoverRate3m =
                    100f - (turnText.replace("%", "").toFloat())
                seller.negativePercent = negativeTurnoverRate3m
            } catch (e: NumberFormatException) {
            }

            val calendar = Calendar.getInstance()
            // The load time is set even when some fields above were left unset.
            seller.lastLoadingDate = calendar.timeInMillis

            if (!emitter.isDisposed) {
                emitter.onSuccess(seller)
            }

        } catch (e: Throwable) {

            e.printStackTrace()
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}

package com.zalridor.android.data.api

import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.remote.model.aliexpress.FeedbackItemModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.crash.CrashReporter
import i.a.t
import i.a.v
import org.jsoup.Jsoup

/**
 * Downloads feedbacks for item
 */
internal class FeedbackFetcher(
    private val item: ItemAliModel
) : v<List<FeedbackItemModel>> {

    /**
     * Any failure outside a single feedback entry, including the request itself, lands in the
     * outer catch at the end.
     */
    override fun a(emitter: t<List<FeedbackItemModel>>) {
        try {
            val doc = Jsoup.connect("https://feedback.aliexpress.com/display/productEvaluation.htm")
            // Only ownerMemberId and productId come from the item; every other parameter is the
            // same on each request.
            doc.d("ownerMemberId", item.ownerMemberId.toString()) //динамическое
            doc.d("memberType", "seller")
            doc.d("productId", item.itemId) //динамическое
            doc.d("evaStarFilterValue", "all Stars")
            doc.d("evaSortValue", "sortdefault@feedback")
            doc.d("page", "1")
            doc.d("currentPage", "1")
            doc.d("i18n", "true")
            doc.d("withPictures", "true")
            doc.d("withPersonalInfo", "false")
            doc.d("withAdditionalFeedback", "false")
            doc.d("onlyFromMyCountry", "false")
            doc.d("version", "evaNlpV1_3")
            doc.d("isOpened", "true")
            doc.d("translate", "Y")
            doc.d("jumpToTop", "false")
            doc.g(UserAgentProvider.getUserAgent())
            doc.e("intl_locale", AppUtils.getCurrentLocale().language)
            val get = doc.post()

            val reviews: MutableList<FeedbackItemModel> = mutableListOf()
            // Each entry is parsed in its own try, so one malformed entry is reported and skipped
            // while the rest are still collected.
            val elements = get.t0("feedback-item")
            for (el in elements) {
                try {
                    val userName = el.r0("name", "member_detail").y()
                    val country = el.t0("user-country").G()
                    var stars = 0
                    val starsEl = el.t0("star-view").x()
                    val starStyle = starsEl.child(0).attr("style")
                    // The star count comes from the percentage in the first child's style, in 20%
                    // steps: "width:60%" gives 3. The check matches anywhere in the string, and a
                    // style matching none leaves 0.
                    if (starStyle.contains("100")) stars = 5
                    else if (starStyle.contains("80")) stars = 4
                    else if (starStyle.contains("60")) stars = 3
                    else if (starStyle.contains("40")) stars = 2
                    else if (starStyle.contains("20")) stars = 1

                    val variations: MutableList<String> = mutableListOf()
                    val variationEl = el.t0("user-order-info").x()
                    val spans = variationEl.j0()
                    for (span in spans) {
                        val text = span.text()
                        variations.add(text)
                    }
                    val time = el.t0("r-time").G()
                    val text = el.t0("buyer-feedback").G()
                    val imageUrls: MutableList<String> = mutableListOf()
                    val pictureEl = el.t0("pic-view-item")
                    // Jsoup returns an empty string for a missing data-src, so such an image still
                    // adds an empty entry.
                    for (img in pictureEl) {
                        val url = img.attr("data-src")
                        imageUrls.add(url)
                    }

                    reviews.add(
                        FeedbackItemModel(
                            item.itemId,
                            userName,
                            country,
                            stars,
                            variations,
                            text,
                            imageUrls,
                            time
                        )
                    )
                } catch (e: Throwable) {
                    // The error is logged and reported, and the loop goes on with the next entry.
                    e.printStackTrace()
                    CrashReporter.log2("getFeedbacks catch error")
                    CrashReporter.reportThrowable(e)
                }
            }

            // This is reached even when no entry parsed, with an empty list.
            emitter.c(reviews)
        } catch (e: Throwable) {
            e.printStackTrace()
            if (!emitter.e()) {
                emitter.b(e)
            }
        }
    }
}

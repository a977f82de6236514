/*
 * Fetches the first page of buyer reviews for one item and turns each review block in the returned
 * HTML into a FeedbackItemModel. As a SingleOnSubscribe, it sends the request only when the Single
 * is subscribed, and the result or error goes to the emitter. It reads item.sellerId and
 * item.itemId; ItemInfoFetcher fills in sellerId from the item page. A failure inside one review
 * block is reported and only that review is skipped, while a failure of the request itself ends in
 * onError.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.remote.model.aliexpress.FeedbackItemModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.crash.CrashReporter
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import org.jsoup.Jsoup

/**
 * Downloads feedbacks for item
 */
internal class FeedbackFetcher(
    private val item: ItemAliModel
) : SingleOnSubscribe<List<FeedbackItemModel>> {

    override fun subscribe(emitter: SingleEmitter<List<FeedbackItemModel>>) {
        try {
            // The query is sent as POST form data: only the seller and item ids vary, and the
            // filter, sort, paging and display options are fixed.
            val doc = Jsoup.connect("https://feedback.aliexpress.com/display/productEvaluation.htm")
            doc.data("ownerMemberId", item.sellerId.toString()) //динамическое
            doc.data("memberType", "seller")
            doc.data("productId", item.itemId) //динамическое
            doc.data("evaStarFilterValue", "all Stars")
            doc.data("evaSortValue", "sortdefault@feedback")
            doc.data("page", "1")
            doc.data("currentPage", "1")
            doc.data("i18n", "true")
            doc.data("withPictures", "true")
            doc.data("withPersonalInfo", "false")
            doc.data("withAdditionalFeedback", "false")
            doc.data("onlyFromMyCountry", "false")
            doc.data("version", "evaNlpV1_3")
            doc.data("isOpened", "true")
            doc.data("translate", "Y")
            doc.data("jumpToTop", "false")
            doc.userAgent(UserAgentProvider.getUserAgent())
            // The cookie holds only the language code of the current locale, not its country.
            doc.cookie("intl_locale", AppUtils.getCurrentLocale().language)
            val get = doc.post()

            val reviews: MutableList<FeedbackItemModel> = mutableListOf()
            val elements = get.getElementsByClass("feedback-item")
            for (el in elements) {
                try {
                    val userName = el.getElementsByAttributeValue("name", "member_detail").html()
                    val country = el.getElementsByClass("user-country").text()
                    var stars = 0
                    // first() gives null when a review lacks this element, and the next call then
                    // throws into the per-review catch, which drops only that review; the same
                    // holds for user-order-info below.
                    val starsEl = el.getElementsByClass("star-view").first()
                    val starStyle = starsEl.child(0).attr("style")
                    // The star count comes from the width percentage in the style of the first
                    // child: a style containing 80 gives 4 stars, and any value other than 20, 40,
                    // 60, 80 or 100 leaves 0.
                    if (starStyle.contains("100")) stars = 5
                    else if (starStyle.contains("80")) stars = 4
                    else if (starStyle.contains("60")) stars = 3
                    else if (starStyle.contains("40")) stars = 2
                    else if (starStyle.contains("20")) stars = 1

                    val variations: MutableList<String> = mutableListOf()
                    val variationEl = el.getElementsByClass("user-order-info").first()
                    val spans = variationEl.children()
                    for (span in spans) {
                        val text = span.text()
                        variations.add(text)
                    }
                    val time = el.getElementsByClass("r-time").text()
                    val text = el.getElementsByClass("buyer-feedback").text()
                    val imageUrls: MutableList<String> = mutableListOf()
                    val pictureEl = el.getElementsByClass("pic-view-item")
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
                    // Errors are logged and reported here instead of rethrown, so one malformed
                    // review does not fail the whole list.
                    e.printStackTrace()
                    CrashReporter.log("getFeedbacks catch error")
                    CrashReporter.reportThrowable(e)
                }
            }

            // The list is empty when the page has no feedback-item elements, and that still counts
            // as success.
            emitter.onSuccess(reviews)
        } catch (e: Throwable) {
            e.printStackTrace()
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }
}

/*
 * Routes the app's user-activity signals to three analytics back ends: Firebase Analytics, Yandex
 * Metrica and the Facebook app-events logger. Callers mostly go through trackEvent, which picks a
 * branch by screen and then by action, or through trackAliExpressOpen and trackItemTabOpened.
 * These fan each signal out into Firebase events, plain Yandex events and Yandex events that carry
 * a parameter map. The Yandex helpers form a chain: each convenience overload turns its enum
 * arguments into strings and ends in sendYandexEvent, so the shape of the map (empty nested map,
 * flat pair or nested pair) depends on which overload is called. A-B test reports read their
 * switches from RemoteConfigManager on every call. A few one-shot Facebook events are guarded by
 * boolean flags in AppPreferences, which the code sets to true after the first send.
 */
package com.zalridor.android.util.analytics

import android.content.Context
import android.os.Bundle
import com.zalridor.android.App
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.model.item.Item
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.util.analytics2.AbTestValue
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent as YandexEvent
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.item.ItemTab
import com.zalridor.android.view.item.pricePage.ChartRange
import com.zalridor.android.view.item.pricePage.graphview.CustomGraphView
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.yandex.metrica.YandexMetrica
import java.util.HashMap

/**
 * Holds the Context used to create the analytics clients and the preference store. The store keeps
 * the one-shot Facebook flags, the stored chart view type and the key checked by the new-user
 * instruction test.
 */
class AnalyticsTracker(private val context: Context, private val sharedPreferenceHelper: AppPreferences) {
    /**
     * Created once per tracker from the given Context; every Firebase call in this class,
     * including the screen_view helpers, goes through this one instance.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * Shared logger used only by trackItemOpened; the ALI_OPENED case and trackAliExpressOpen
     * create a fresh logger from the same Context on each call instead.
     */
    private val facebookLogger: AppEventsLogger = AppEventsLogger.newLogger(context)

    /**
     * Reports an event into the sales A-B test, but only while its remote switch is on; the group
     * number decides which root key carries the event. Example: with isSalesWithoutCategories true
     * and abSalesWithoutCategories equal to 2, a call with itemOpenedFromSales sends
     * abSalesWithoutCategories with the flat map {withoutCategories: itemOpenedFromSales}. Any
     * other group number puts W0 as the key instead.
     */
    private fun reportSalesAbTest(event: AbTestValue) {
        // Returning early means nothing at all is sent while the test is off, not even a
        // control-group report.
        if (!RemoteConfigManager.isSalesWithoutCategories)
            return
        val paramValue: AbTestValue =
            if (RemoteConfigManager.abSalesWithoutCategories == 2)
                AbTestValue.withoutCategories
            else {
                AbTestValue.W0
            }
        this.reportYandexEventWithParam(YandexEvent.abSalesWithoutCategories, paramValue, event)
    }

/**
 * Reports where an item screen was opened from, split first by whether the item came from a
 * similar-items list. Both halves end with one itemOpened Yandex event. The similar half sends a
 * flat pair {fromSimilar: fromX}, while the other half sends {fromX: {}} through
 * reportYandexEventParam, so the two can be told apart in the report. A null openType or UNKNOWN
 * falls through to the fromUnknownSource report, while the else branch returns without any
 * itemOpened report.
 */
private fun trackItemOpened(openType: ItemOpenType?, itemSource: ItemSource?) {
    // The check is made on itemSource before openType, so a similar item opened from, say, history
    // is reported under fromSimilar rather than as a plain history open.
    if (itemSource == ItemSource.SIMILAR) {
        // These three reports are sent for every similar-source open, before openType is looked at
        // and whatever its value.
        logFirebaseEvent(AnalyticsEvent.similarItemOpened)
        reportYandexEvent(YandexEvent.similarItemOpened)
        reportNewItemDesignAb(AbTestValue.similarItemOpened)
        // When openType is null the when block is skipped and control reaches the unknown-source
        // report after it.
        if (openType != null) {
            when (openType) {
                ItemOpenType.ERROR_SIMILAR -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromErrorSimilar)
                    return
                }
                ItemOpenType.FAVORITES -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromFavourites)
                    return
                }
                ItemOpenType.HISTORY -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromHistory)
                    return
                }
                ItemOpenType.SHOP -> {
                    // itemSource is known to equal SIMILAR at this point, so it is non-null; the
                    // shop on the source picks between the two shop-specific values.
                    if (itemSource!!.shop == Shop.GearBest) {
                        reportYandexEventWithParam(YandexEvent.itemOpened,
                            AbTestValue.fromSimilar, AbTestValue.fromGearbest)
                        return
                    } else {
                        reportYandexEventWithParam(YandexEvent.itemOpened,
                            AbTestValue.fromSimilar, AbTestValue.fromAli)
                        return
                    }
                }
                ItemOpenType.CLIPBOARD -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromClipboard)
                    return
                }
                ItemOpenType.PUSH_NOTIFICATION -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromPush)
                    return
                }
                ItemOpenType.SALES -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromSales)
                    return
                }
                ItemOpenType.SALES_WIDGET -> {
                reportYandexEventWithParam(YandexEvent.itemOpened,
                    AbTestValue.fromSimilar, AbTestValue.fromSalesWidget)
                    return
                }

                ItemOpenType.INNER_SEARCH -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromInnerSearch)
                    return
                }
                ItemOpenType.SEARCH -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromSearchResult)
                    return
                }
                ItemOpenType.GLOBAL_SEARCH_IN_INNER_SEARCH  -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromGlobalInnerSearch)
                    return
                }
                ItemOpenType.APPLINK -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromAppLink)
                    return
                }
                ItemOpenType.RECOMMENDATIONS -> {
                    reportYandexEventWithParam(YandexEvent.itemOpened,
                        AbTestValue.fromSimilar, AbTestValue.fromRecommendations)
                    // Recommendation opens send a second event, so the recommendationsCheck report
                    // also counts this open from a similar list.
                    reportYandexEventParam(YandexEvent.recommendationsCheck, AbTestValue.recomSimilarOpened)
                    return
                }
                // UNKNOWN has an empty branch, so, like a null openType, it reaches the
                // fromUnknownSource report below.
                ItemOpenType.UNKNOWN -> {}
                else -> return
            }
        }
        // Reached only for a null openType or UNKNOWN; every other listed case returns before this
        // line.
        reportYandexEventWithParam(YandexEvent.itemOpened,
            AbTestValue.fromSimilar, AbTestValue.fromUnknownSource)
    } else {
        // Non-similar opens: each case sends its own mix of Firebase and Yandex events and then
        // the {fromX: {}} itemOpened report, and returns.
        if (openType != null) {
            when (openType) {
                ItemOpenType.SHOP -> {
                    // A shop open also feeds the new-user instruction test and a dedicated Yandex
                    // event before the shop-specific itemOpened report.
                    val abValue = AbTestValue.itemSharedToZalridor
                    reportNewUserInstructionAb(abValue)
                    reportYandexEvent(YandexEvent.itemSharedToZalridor)
                    ignoreEvent(abValue)
                    // Uses ?. because itemSource may be null on this path; a null source is
                    // unequal to Shop.GearBest and so takes the else path.
                    if (itemSource?.shop == Shop.GearBest) {
                        reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromGearbest)
                        return
                    } else {
                        reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromAli)
                        // The second argument of logEvent is the value to sum, so each such open
                        // adds 100.0 to this Facebook event.
                        facebookLogger.logEvent("fb_mobile_add_to_cart", 100.0)
                        // One-shot event: it is logged only while the stored isFbIs flag is false,
                        // and the flag is then set, so later opens skip it until the preference is
                        // cleared.
                        if (!sharedPreferenceHelper.isFbIs) {
                            facebookLogger.logEvent("fb_mobile_complete_registration", 100.0)
                            sharedPreferenceHelper.isFbIs = true
                        }
                        logFirebaseEvent(AnalyticsEvent.appOpenedFromAli)
                        return
                    }
                }
                ItemOpenType.HISTORY -> {
                    // History, favorites, sales, sales-widget and inner-search opens all follow
                    // one pattern: a Firebase event, a plain Yandex event, then the itemOpened
                    // parameter report.
                    logFirebaseEvent(AnalyticsEvent.itemOpenedFromHistory)
                    reportYandexEvent(YandexEvent.itemOpenedFromHistory)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromHistory)
                    return
                }
                ItemOpenType.FAVORITES -> {
                    logFirebaseEvent(AnalyticsEvent.itemOpenedFromFavorites)
                    reportYandexEvent(YandexEvent.itemOpenedFromFavorites)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromFavourites)
                    return
                }
                ItemOpenType.SALES -> {
                    logFirebaseEvent(AnalyticsEvent.itemOpenedFromSales)
                    reportYandexEvent(YandexEvent.itemOpenedFromSales)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromSales)
                    // Sales opens also go into the sales A-B test, which sends nothing unless that
                    // test is switched on.
                    reportSalesAbTest(AbTestValue.itemOpenedFromSales)
                    return
                }
                ItemOpenType.SALES_WIDGET -> {
                    logFirebaseEvent(AnalyticsEvent.salesItemOpenedFromMain)
                    reportYandexEvent(YandexEvent.salesItemOpenedFromMain)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromSalesWidget)
                    return
                }
                ItemOpenType.INNER_SEARCH -> {
                    logFirebaseEvent(AnalyticsEvent.itemOpenedFromSearch)
                    reportYandexEvent(YandexEvent.itemOpenedFromSearch)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromInnerSearch)
                    return
                }
                ItemOpenType.SEARCH -> {
                    // Search-result opens also report under the search event, so both the search
                    // funnel and the itemOpened breakdown count them.
                    reportYandexEventParam(YandexEvent.search, AbTestValue.itemOpenedFromSearchResult)
                    reportYandexEvent(YandexEvent.itemOpenedFromSearchResult)
                    logFirebaseEvent(AnalyticsEvent.itemOpenedFromSearchResult)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromSearchResult)
                    return
                }
                ItemOpenType.PUSH_NOTIFICATION -> {
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromPush)
                    // Delegates the push-opened Firebase and Yandex events to trackEvent, so they
                    // match what trackEvent(PUSH, OPENED) sends from other callers.
                    trackEvent(ScreenType.PUSH, ActionType.OPENED)
                    return
                }
                ItemOpenType.ERROR_SIMILAR -> {
                    // Opens from the error screen's similar results reuse the
                    // searchResultItemOpened Firebase event and send no plain Yandex event.
                    logFirebaseEvent(AnalyticsEvent.searchResultItemOpened)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromErrorSimilar)
                    return
                }
                ItemOpenType.CLIPBOARD -> {
                    logFirebaseEvent(AnalyticsEvent.aliOpenedFromPopupUrl)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromClipboard)
                    return
                }
                ItemOpenType.GLOBAL_SEARCH_IN_INNER_SEARCH -> {
                    // Global-search and recommendation opens send only the itemOpened parameter
                    // report.
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromGlobalInnerSearch)
                    return
                }
                ItemOpenType.APPLINK -> {
                    reportYandexEvent(YandexEvent.appLinkOpened)
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromAppLink)
                    return
                }
                ItemOpenType.RECOMMENDATIONS -> {
                    reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromRecommendations)
                    return
                }
                ItemOpenType.UNKNOWN -> {}
                else -> return
            }
        }
        // Reported for a null openType or UNKNOWN on the non-similar path; every other listed case
        // has already returned.
        reportYandexEventParam(YandexEvent.itemOpened, AbTestValue.fromUnknownSource)
    }
}

    /**
     * Same shape as reportSalesAbTest, but gated by isBigImageDesign and grouped by
     * newItemDesignBigImage. Group 2 sends abNewItemDesign with {newItemDesign: event}, any other
     * group sends {W0: event}, and nothing is sent while the switch is off.
     */
    private fun reportNewItemDesignAb(event: AbTestValue) {
        if (!RemoteConfigManager.isBigImageDesign)
            return
        val paramValue: AbTestValue =
            if (RemoteConfigManager.newItemDesignBigImage == 2)
                AbTestValue.newItemDesign
            else {
                AbTestValue.W0
            }
        this.reportYandexEventWithParam(YandexEvent.abNewItemDesign, paramValue, event)
    }

    /**
     * Sends Firebase's screen_view event through the ktx builder; screen_name and screen_class are
     * the parameter names Firebase reads for screen reporting, so the values passed in appear as
     * screens.
     */
    fun logScreenView(screenName: String, screenClass: String) {
        firebaseAnalytics.logEvent("screen_view") {
            param("screen_name", screenName)
            param("screen_class", screenClass)
        }
    }

    /**
     * Like logScreenView but adds one more string parameter; trackItemTabOpened uses it to attach
     * the open source under the name source. Passing screen_name or screen_class as extraParName
     * would overwrite the value put just before it in the Bundle.
     */
    fun logScreenViewWithParam(screenName: String, screenClass: String, extraParName: String, extraParValue: String) {
        firebaseAnalytics.logEvent("screen_view") {
            param("screen_name", screenName)
            param("screen_class", screenClass)
            param(extraParName, extraParValue)
        }
    }


    /**
     * Reports into the new-user instruction test only when the remote switch is on and the
     * preference store holds the itemWasNotOpenedWithinDay key. Only the presence of the key is
     * checked, not its value. Group 2 sends abNewUserInstruction with {withVideoInstruction:
     * event}; any other group uses noInstruction, not W0, as its key.
     */
    fun reportNewUserInstructionAb(event: AbTestValue) {
        if (!RemoteConfigManager.isNewUserVideoEnabled || !sharedPreferenceHelper.hasKey(PreferenceKey.itemWasNotOpenedWithinDay))
            return
        val paramValue = if (RemoteConfigManager.abNewUserVideoInstruction == 2) {
            AbTestValue.withVideoInstruction
        } else {
            AbTestValue.noInstruction
        }
        this.reportYandexEventWithParam(YandexEvent.abNewUserInstruction, paramValue, event)
    }

    /**
     * Central dispatcher: the screen picks the outer branch and the action the inner one. param1
     * and param2 carry loosely typed extras whose meaning depends on the branch: an ItemOpenType
     * and ItemSource for ITEM, a URL for ERROR, the origin ScreenType for ADULT_POPUP, and a
     * ChartRange or chart type for CHART. Extras of the wrong type do not throw; as? casts and
     * equality checks just skip or redirect the matching report. For screens that switch on
     * action, a null or unlisted action reports nothing.
     */
    fun trackEvent(event: ScreenType, action: ActionType? = null, param1: Any? = null, param2: Any? = null) {

        when (event) {
            ScreenType.AUTH -> {
                when (action) {
                    ActionType.OPENED -> {
                        // The auth screen is logged as a Firebase screen view as well as through
                        // the Yandex and Firebase auth events.
                        logScreenView("AuthFragment", "AuthActivity")
                        reportYandexEventParam(YandexEvent.auth, AbTestValue.authOpened)
                        logFirebaseEvent(AnalyticsEvent.authOpened)
                    }
                    ActionType.SUCCEEDED -> {
                        // Success and failure each send three reports: the auth parameter pair, a
                        // Firebase event and a plain Yandex event.
                        reportYandexEventParam(YandexEvent.auth, AbTestValue.authUserSucceeded)
                        logFirebaseEvent(AnalyticsEvent.authUserSucceeded)
                        reportYandexEvent(YandexEvent.authUserSucceeded)
                    }
                    ActionType.FAILED -> {
                        reportYandexEventParam(YandexEvent.auth, AbTestValue.authUserFailed)
                        logFirebaseEvent(AnalyticsEvent.authUserFailed)
                        reportYandexEvent(YandexEvent.authUserFailed)
                    }
                    ActionType.CONFIRMED -> {
                        // Confirmation only adds the Yandex parameter report, with no Firebase or
                        // plain Yandex event.
                        reportYandexEventParam(YandexEvent.auth, AbTestValue.authUserConfirmed)
                    }
                    else -> {}
                }
            }
            ScreenType.FAVORITES -> {
                when (action) {
                    ActionType.ADD -> {
                        // Adding to favorites sends three reports, as removing does; the add path
                        // also calls ignoreEvent.
                        reportYandexEventParam(YandexEvent.favourites, AbTestValue.addToFav)
                        logFirebaseEvent(AnalyticsEvent.addToFav)
                        reportYandexEvent(YandexEvent.addToFav)
                        ignoreEvent(AbTestValue.addToFav)

                    }
                    ActionType.REMOVE -> {
                        reportYandexEventParam(YandexEvent.favourites, AbTestValue.removeFromFav)
                        logFirebaseEvent(AnalyticsEvent.removeFromFav)
                        reportYandexEvent(YandexEvent.removeFromFav)
                    }
                    else -> {}
                }
            }
            ScreenType.PUSH -> {
                when (action) {
                    ActionType.RECEIVED -> {
                        // Receiving and opening a push both report under the push event with
                        // different keys, plus one Firebase and one plain Yandex event each.
                        reportYandexEventParam(YandexEvent.push, AbTestValue.pricePushReceived)
                        logFirebaseEvent(AnalyticsEvent.pushReceived)
                        reportYandexEvent(YandexEvent.pricePushReceived)
                    }
                    ActionType.OPENED -> {
                        logFirebaseEvent(AnalyticsEvent.notificationOpened)
                        reportYandexEvent(YandexEvent.pricePushOpened)
                        reportYandexEventParam(YandexEvent.push, AbTestValue.pricePushOpened)
                    }
                    else -> {}
                }
            }
            ScreenType.BOARDING -> {
                when (action) {
                    ActionType.OPENED -> {
                        // The intro screen is logged as a screen view, using the activity name for
                        // both name and class.
                        logScreenView("InstructionActivity", "InstructionActivity")
                        logFirebaseEvent(AnalyticsEvent.introOpened)
                    }
                    ActionType.CANCELLED -> {
                        // Cancellation sends a parameter report and a plain event; completion
                        // below sends only the parameter report.
                        reportYandexEventParam(YandexEvent.boarding, AbTestValue.boardingCancelled)
                        reportYandexEvent(YandexEvent.boardingCancelled)
                    }
                    ActionType.COMPLETED -> reportYandexEventParam(YandexEvent.boarding, AbTestValue.boardingCompleted)
                    else -> {}
                }
            }
            ScreenType.SHARE_ZALRIDOR -> {
                when (action) {
                    ActionType.CLICK -> {
                        // The share button sends three reports, all under share-related events.
                        reportYandexEventParam(YandexEvent.shareButton, AbTestValue.sharePressed)
                        logFirebaseEvent(AnalyticsEvent.sharePressed)
                        reportYandexEvent(YandexEvent.sharePressed)
                    }
                    else -> {}
                }
            }
            ScreenType.ABOUT -> {
                when (action) {
                    ActionType.OPENED -> {
                        // The about screen is logged as a screen view before its Firebase open
                        // event.
                        logScreenView("AboutActivity", "AboutActivity")
                        logFirebaseEvent(AnalyticsEvent.aboutOpened)
                    }
                    ActionType.SHARE -> {
                        reportYandexEventParam(YandexEvent.shareButton, AbTestValue.aboutShareExtPressed)
                        logFirebaseEvent(AnalyticsEvent.aboutShareApp)
                    }
                    ActionType.SHARE_EXTENSION -> {
                        reportYandexEventParam(YandexEvent.shareButton, AbTestValue.aboutShareExtPressed)
                        logFirebaseEvent(AnalyticsEvent.aboutShareExtension)
                        reportYandexEvent(YandexEvent.aboutShareExtPressed)
                    }
                    else -> {}
                }
            }
            ScreenType.SALES -> {
                when (action) {
                    ActionType.OPENED -> {
                        // Plain sales opens also feed the sales A-B test; opens from the home
                        // screen below do not.
                        reportYandexEventParam(YandexEvent.salesOpnd, AbTestValue.salesOpened)
                        logFirebaseEvent(AnalyticsEvent.salesOpened)
                        reportYandexEvent(YandexEvent.salesOpened)
                        reportSalesAbTest(AbTestValue.salesOpened)
                    }
                    ActionType.OPENED_FROM_HOME -> {
                        reportYandexEventParam(YandexEvent.salesOpnd, AbTestValue.salesOpenedFromMain)
                        logFirebaseEvent(AnalyticsEvent.salesOpenedFromMain)
                        reportYandexEvent(YandexEvent.salesOpenedFromMain)
                    }
                    else -> {}
                }
            }
            ScreenType.ALI_OPENED -> {
                // Ignores action and params: every ALI_OPENED call logs the Firebase open, a
                // Facebook search event worth 100.0 and, once per stored isFbOa flag, the
                // initiated-checkout event.
                logFirebaseEvent(AnalyticsEvent.aliexpressOpened)
                val fb: AppEventsLogger = AppEventsLogger.newLogger(context)
                fb.logEvent("fb_mobile_search", 100.0)
                if (!sharedPreferenceHelper.isFbOa) {
                    fb.logEvent("fb_mobile_initiated_checkout", 100.0)
                    sharedPreferenceHelper.isFbOa = true
                }
                reportYandexEvent(YandexEvent.aliexpressAppOpened)
            }
            ScreenType.ITEM -> {
                when (action) {
                    ActionType.OPENED -> {
                        logFirebaseEvent(AnalyticsEvent.itemOpened)
                        // The extras are cast with as?, so a caller passing something other than
                        // ItemOpenType or ItemSource reaches trackItemOpened with nulls and ends
                        // up in the unknown-source report instead of a crash.
                        trackItemOpened(param1 as? ItemOpenType, param2 as? ItemSource)
                        // Recursive call that reports the chart mode stored in preferences on
                        // every item open; if the stored value is not one of the three ChartType
                        // constants, the CHART branch sends nothing.
                        trackEvent(ScreenType.CHART, ActionType.OPENED_WITH_MODE, sharedPreferenceHelper.priceChartViewType)
                        ignoreEvent(AbTestValue.itemOpened)
                        // reportNewUserInstructionAb and reportNewItemDesignAb check their own
                        // switches, while reportRecommendationsAb always sends, with W0 as the key
                        // when its test is off.
                        reportNewUserInstructionAb(AbTestValue.itemOpened)
                        reportNewItemDesignAb(AbTestValue.itemOpened)
                        reportRecommendationsAb(AbTestValue.itemOpened)
                    }
                    ActionType.SHARE -> {
                        // Sharing an item sends one plain Yandex event and one Firebase event,
                        // with no parameter report.
                        reportYandexEvent(YandexEvent.itemShared)
                        logFirebaseEvent(AnalyticsEvent.itemShared)
                    }
                    else -> {}
                }
            }
            ScreenType.SEARCH -> {
                when (action) {
                    ActionType.OPENED -> {
                        // Each search action reports under the shared search event with its own
                        // key, plus a plain Yandex event and a Firebase event; CATEGORY_SELECTED
                        // sends the parameter report alone.
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchTabOpened)
                        logFirebaseEvent(AnalyticsEvent.searchTabOpened)
                        reportYandexEvent(YandexEvent.searchTabOpened)
                    }
                    ActionType.SUCCEEDED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchResultsLoaded)
                        reportYandexEvent(YandexEvent.searchResultsLoaded)
                        logFirebaseEvent(AnalyticsEvent.searchResultsLoaded)
                    }
                    ActionType.FAILED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchResultsNotLoaded)
                        reportYandexEvent(YandexEvent.searchResultsNotLoaded)
                        logFirebaseEvent(AnalyticsEvent.searchResultsNotLoaded)
                    }
                    ActionType.SUGGEST_SUCCEEDED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.suggestResultLoaded)
                        reportYandexEvent(YandexEvent.suggestResultLoaded)
                        logFirebaseEvent(AnalyticsEvent.suggestResultLoaded)
                    }
                    ActionType.REQUEST_ENTERED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchRequestEntered)
                        logFirebaseEvent(AnalyticsEvent.searchRequestEntered)
                        reportYandexEvent(YandexEvent.searchRequestEntered)
                    }
                    ActionType.HISTORY_LOADED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchHistoryLoaded)
                        reportYandexEvent(YandexEvent.searchHistoryLoaded)
                        logFirebaseEvent(AnalyticsEvent.searchHistoryLoaded)
                    }
                    ActionType.SUGGEST_SELECTED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchSuggestSelected)
                        logFirebaseEvent(AnalyticsEvent.searchSuggestSelected)
                        reportYandexEvent(YandexEvent.searchSuggestSelected)
                    }
                    ActionType.SORT_APPLIED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchSortChanged)
                        reportYandexEvent(YandexEvent.searchSortChanged)
                        logFirebaseEvent(AnalyticsEvent.searchSortChanged)
                    }
                    ActionType.FILTER_APPLIED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchFilterApplied)
                        reportYandexEvent(YandexEvent.searchFilterApplied)
                        logFirebaseEvent(AnalyticsEvent.searchFilterApplied)
                    }
                    ActionType.GLOBAL_SUCCEEDED -> {
                        // Global-search results use their own parameter key and their own plain
                        // and Firebase events.
                        reportYandexEventParam(YandexEvent.search, AbTestValue.globalResultsLoaded)
                        reportYandexEvent(YandexEvent.searchResultsGlobalLoaded)
                        logFirebaseEvent(AnalyticsEvent.searchResultsGlobalLoaded)
                    }
                    ActionType.GLOBAL_FAILED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.globalResultsNotLoaded)
                        reportYandexEvent(YandexEvent.searchResultsNotLoaded)
                        logFirebaseEvent(AnalyticsEvent.searchResultsNotLoaded)
                    }
                    ActionType.CATEGORY_SELECTED -> {
                        reportYandexEventParam(YandexEvent.search, AbTestValue.searchCategorySelected)
                    }

                    else -> {}
                }
            }
            ScreenType.ERROR -> {
                logScreenView("ErrorFragment", "ErrorFragment")
                // param1 is used as the URL only when it is a String; anything else, including
                // null, falls back to the data manager's default URL.
                val url: String = if (param1 is String) {
                    param1
                } else
                    App.instance.dataManager.getDefaultUrl()
                // The same URL goes to Firebase as the url parameter and to CrashReporter as the
                // Url key, so both reports carry it.
                logFirebaseEventWithString(AnalyticsEvent.errorOpened, EventParam.url, url)
                CrashReporter.setKey("Url", url)
                CrashReporter.log("Error Fragment opened")
                // A new Exception is built here only to hand CrashReporter a throwable for each
                // error-screen open; it is not thrown.
                CrashReporter.reportThrowable(Exception("Error opened"))
            }
            ScreenType.ERROR_SIMILAR -> {
                // The error screen's similar-results view is tracked only in Firebase, as an event
                // plus a screen view.
                logFirebaseEvent(AnalyticsEvent.searchResultOpened)
                logScreenView("ErrorSearchResultFragment", "ErrorSearchResultFragment")
            }
            // param1 names the screen the popup came from; only ITEM and SEARCH are reported, and
            // any other or missing origin sends nothing for either action.
            ScreenType.ADULT_POPUP -> when (action) {
                ActionType.OPENED -> {
                    if (param1 as? ScreenType == ScreenType.ITEM) {
                        reportYandexEventParam(YandexEvent.adultRating, AbTestValue.adultPopupOpenedFromItem)
                    } else if (param1 as? ScreenType == ScreenType.SEARCH) {
                        reportYandexEventParam(YandexEvent.adultRating, AbTestValue.adultPopupOpenedFromSearch)
                    }
                }
                ActionType.CONFIRMED -> {
                    if (param1 as? ScreenType == ScreenType.ITEM) {
                        reportYandexEventParam(YandexEvent.adultRating, AbTestValue.adultPopupConfirmedFromItem)
                    } else if (param1 as? ScreenType == ScreenType.SEARCH) {
                        reportYandexEventParam(YandexEvent.adultRating, AbTestValue.adultPopupConfirmedFromSearch)
                    }
                }
                else -> {}
            }
            ScreenType.CHART -> {
                when (action) {
                    ActionType.CLICK -> {
                        // Only chart clicks reach Firebase; moves, zooms and mode changes are
                        // reported only to Yandex.
                        reportYandexEventParam(YandexEvent.chart, AbTestValue.chartClick)
                        logFirebaseEvent(AnalyticsEvent.chartClick)
                    }
                    ActionType.MOVE -> {
                        reportYandexEventParam(YandexEvent.chart, AbTestValue.chartMove)
                    }
                    ActionType.ZOOM -> {
                        reportYandexEventParam(YandexEvent.chart, AbTestValue.chartZoom)
                    }
                    ActionType.MODE_CHANGED -> {
                        reportYandexEventParam(YandexEvent.chart, AbTestValue.chartModeChanged)
                    }
                    ActionType.RANGE_CHANGED -> {
                        // param1 is compared by equality against the four ChartRange values; any
                        // other value, or null, sends nothing. Example: ChartRange.threeMonths
                        // sends chart with {chartRangeChanged: threeMonths}.
                        if (param1 == ChartRange.all)
                            reportYandexEventWithParam(YandexEvent.chart, AbTestValue.chartRangeChanged, AbTestValue.allTime)
                        else if (param1 == ChartRange.oneMonth)
                            reportYandexEventWithParam(YandexEvent.chart, AbTestValue.chartRangeChanged, AbTestValue.oneMonth)
                        else if (param1 == ChartRange.threeMonths)
                            reportYandexEventWithParam(YandexEvent.chart, AbTestValue.chartRangeChanged, AbTestValue.threeMonths)
                        else if (param1 == ChartRange.sixMonths)
                            reportYandexEventWithParam(YandexEvent.chart, AbTestValue.chartRangeChanged, AbTestValue.sixMonths)
                    }
                    ActionType.OPENED_WITH_MODE -> {
                        // Also reached from the ITEM OPENED branch with the stored chart view
                        // type; COMBINED is reported as chartBarsTrend.
                        if (param1 == CustomGraphView.ChartType.LINE)
                            reportYandexEventWithParam(YandexEvent.chart, AbTestValue.chartOpenedWithMode, AbTestValue.chartLine)
                        else if (param1 == CustomGraphView.ChartType.BAR)
                            reportYandexEventWithParam(YandexEvent.chart, AbTestValue.chartOpenedWithMode, AbTestValue.chartBars)
                        else if (param1 == CustomGraphView.ChartType.COMBINED)
                            reportYandexEventWithParam(YandexEvent.chart, AbTestValue.chartOpenedWithMode, AbTestValue.chartBarsTrend)
                    }
                    else -> {}
                }
            }
            ScreenType.NEW_DESIGN_POPUP -> {
                when (action) {
                    // Both new-design popups report under abItemNewDesign with popup as the root
                    // key, so each outcome becomes a flat {popup: value} pair.
                    ActionType.OPENED -> reportYandexEventWithParam(YandexEvent.abItemNewDesign, AbTestValue.popup, AbTestValue.newDesignShown)
                    ActionType.STAY_AT_NEW_CLICK -> reportYandexEventWithParam(YandexEvent.abItemNewDesign, AbTestValue.popup, AbTestValue.newDesignStayAtNewClick)
                    ActionType.RETURN_TO_OLD_CLICK -> reportYandexEventWithParam(YandexEvent.abItemNewDesign, AbTestValue.popup, AbTestValue.newDesignReturnToOldClick)
                    else -> {}
                }
            }
            ScreenType.NEW_DESIGN_FEEDBACK_POPUP -> {
                when (action) {
                    ActionType.OPENED -> reportYandexEventWithParam(YandexEvent.abItemNewDesign, AbTestValue.popup, AbTestValue.feedbackShown)
                    ActionType.SEND -> reportYandexEventWithParam(YandexEvent.abItemNewDesign, AbTestValue.popup, AbTestValue.feedbackSendClick)
                    else -> {}
                }
            }
            else -> {}
        }
    }

    fun logFirebaseEvent(firEvent: AnalyticsEvent) {
        // The Firebase event name is the enum's string form, sent with an empty Bundle rather than
        // null.
        firebaseAnalytics.logEvent(firEvent.toString(), Bundle())
    }
    fun logFirebaseEventWithBundle(firEvent: AnalyticsEvent, bundle: Bundle) {
        // Shared sink for the int and string helpers below; the caller owns the Bundle's contents.
        firebaseAnalytics.logEvent(firEvent.toString(), bundle)
    }
    fun logFirebaseEventWithInt(firEvent: AnalyticsEvent, param: EventParam, paramValue: Int) {
        // Wraps one integer under the parameter's string form; logFirebaseEventWithString does the
        // same for strings, and a null string is stored as a null value in the Bundle.
        val bundle = Bundle()
        bundle.putInt(param.toString(), paramValue)
        logFirebaseEventWithBundle(firEvent, bundle)
    }
    fun logFirebaseEventWithString(firEvent: AnalyticsEvent, param: EventParam, paramValue: String?) {
        val bundle = Bundle()
        bundle.putString(param.toString(), paramValue)
        logFirebaseEventWithBundle(firEvent, bundle)
    }

    fun reportYandexEvent(ymEvent: YandexEvent) {
        // Plain Yandex event with no attributes, named by the enum's string form.
        YandexMetrica.reportEvent(ymEvent.toString())
    }

    fun reportYandexNestedEventAlt(ymEvent: YandexEvent, rootParam: YandexEvent, key: String, value: String) {
        // Like reportYandexEventWithParamPair, but the root key is taken from another Yandex
        // event's name.
        reportYandexNestedEvent(ymEvent, rootParam.toString(), key, value)
    }

    fun reportYandexEventParam(ymEvent: YandexEvent, rootParam: AbTestValue) {
        // Sends ymEvent with {rootParam: {}}; the empty nested map lets the root value appear as a
        // key even though it carries no detail.
        reportYandexEventEmptyMap(ymEvent, rootParam.toString())
    }

    fun reportYandexEventWithParam(ymEvent: YandexEvent, rootParam: AbTestValue, key: AbTestValue) {
        // Sends ymEvent with the flat map {rootParam: key}; the A-B helpers use it so the test
        // group becomes the key and the reported action its value.
        reportYandexEventWithStringParam(ymEvent, rootParam, key.toString())
    }

    fun reportYandexEventWithThreeParams(ymEvent: YandexEvent, rootParam: AbTestValue, key1: AbTestValue, key2: AbTestValue) {
        // Sends ymEvent with {rootParam: {key1: key2}}, one level deeper than
        // reportYandexEventWithParam.
        reportYandexEventWithParamPair(ymEvent, rootParam, key1.toString(), key2.toString())
    }
    //things with strings
    fun reportYandexEventWithStringParam(ymEvent: YandexEvent, rootParam: AbTestValue, key: String) {
        // Converts only the root key to a string; key is used as given.
        reportYandexEventWithPair(ymEvent, rootParam.toString(), key)
    }
    fun reportYandexEventWithParamPair (ymEvent: YandexEvent, rootParam: AbTestValue, key: String, value: String) {
        // Converts only the root key; key and value are used as given in the nested map.
        reportYandexNestedEvent(ymEvent, rootParam.toString(), key, value)
    }
    //things that send
    fun reportYandexEventEmptyMap(ymEvent: YandexEvent, param: String) {
        // A fresh outer map each call, holding a single entry whose value is a new empty map.
        val yandexEvent: HashMap<String, Any> = HashMap()
        val eventParams: HashMap<String, Any> = HashMap()
        yandexEvent[param] = eventParams
        sendYandexEvent(ymEvent, yandexEvent)
    }
    fun reportYandexEventWithPair(ymEvent: YandexEvent, key: String, value: String) {
        // Flat map with exactly one string entry, built fresh on each call.
        val yandexEvent: HashMap<String, Any> = HashMap()
        yandexEvent[key] = value
        sendYandexEvent(ymEvent, yandexEvent)
    }
    fun reportYandexNestedEvent(ymEvent: YandexEvent, rootParam: String, key: String, value: String) {
        // Builds {rootParam: {key: value}}, with both maps created anew on each call.
        val yandexEvent: HashMap<String, Any> = HashMap()
        val eventParams: HashMap<String, Any> = HashMap()
        eventParams[key] = value
        yandexEvent[rootParam] = eventParams
        sendYandexEvent(ymEvent, yandexEvent)
    }


    fun sendYandexEvent(ymEvent: YandexEvent, yandexEvent: HashMap<String, Any>) {
        // Single exit point for every map-carrying Yandex report in this class; the event is named
        // by the enum's string form.
        YandexMetrica.reportEvent(ymEvent.toString(), yandexEvent)
    }


    /**
     * Reports a jump from an item to the shop. Shop.GearBest items get only one Firebase event
     * chosen by fromButton, and items of any other shop except Shop.AliExpress get nothing.
     * Shop.AliExpress items get the common open events, then the button-only block, then a source
     * breakdown under itemOpenedInAliFrom that mirrors trackItemOpened: flat {fromSimilar: fromX}
     * for similar items, {fromX: {}} otherwise. itemTab only matters when fromButton is true.
     */
    fun trackAliExpressOpen(item: Item, openType: ItemOpenType?, itemSource: ItemSource?, fromButton: Boolean, itemTab: ItemTab?) {
        if (item.shop == Shop.GearBest) {
            if (fromButton)
                logFirebaseEvent(AnalyticsEvent.gearbestOpenedOnButton)
            else
                logFirebaseEvent(AnalyticsEvent.gearbestOpenedOnBack)
            return
        }
        // Other shops stop here, so none of the reports below apply to them.
        if (item.shop != Shop.AliExpress)
            return

        logFirebaseEvent(AnalyticsEvent.aliexpressOpened)
        logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromItem)
        // These A-B reports run for every open of this shop, whether from the button or not.
        reportNewUserInstructionAb(AbTestValue.aliOpenedFromItem)
        reportNewItemDesignAb(AbTestValue.aliOpenedFromItem)
        reportRecommendationsAb(AbTestValue.aliOpenedFromItem)
        // The button block does not return, so the source breakdown below also runs for button
        // opens.
        if (fromButton) {
            val fb: AppEventsLogger = AppEventsLogger.newLogger(context)
            // Logs a Facebook StartTrial event worth 100.0 on each button open; the achievement
            // event after it fires only while the stored isFbOia flag is false, then sets it.
            fb.logEvent("StartTrial", 100.0)
            if (!sharedPreferenceHelper.isFbOia) {
                fb.logEvent("fb_mobile_achievement_unlocked", 100.0)
                sharedPreferenceHelper.isFbOia = true
            }
            reportYandexEvent(YandexEvent.itemOpenedInAliexpressApp)
            ignoreEvent(AbTestValue.openItemInShopButton)
            reportNewItemDesignAb(AbTestValue.openItemInShopButton)
            logFirebaseEvent(AnalyticsEvent.openItemOnAliClick)
            // A null tab, or one not listed, adds no tab-specific report.
            when (itemTab) {
                ItemTab.SELLER -> {
                    reportYandexEventParam(YandexEvent.itemOpenedInAli, AbTestValue.fromSellerTab)
                    logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromSellerInfo)
                    reportYandexEvent(YandexEvent.aliAppOpenedFromSellerInfo)
                }
                ItemTab.PRICE -> {
                    reportYandexEventParam(YandexEvent.itemOpenedInAli, AbTestValue.fromPriceTab)
                    logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromPriceHistory)
                    reportYandexEvent(YandexEvent.aliAppOpenedFromPriceHistory)
                }
                ItemTab.REVIEWS -> {
                    reportYandexEventParam(YandexEvent.itemOpenedInAli, AbTestValue.fromReviewsTab)
                    logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromReviewsTab)
                    reportYandexEvent(YandexEvent.aliAppOpenedFromReviewsTab)
                }
                ItemTab.SIMILAR_ITEMS -> {
                    reportYandexEventParam(YandexEvent.itemOpenedInAli, AbTestValue.fromSimilarTab)
                    logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromSimilarTab)
                    reportYandexEvent(YandexEvent.aliAppOpenedFromSimilarTab)
                }
                else -> {}
            }
        }

        // Similar-source opens send these reports first; then openType picks the fromSimilar pair,
        // and null or UNKNOWN fall back to fromUnknownSource.
        if (itemSource == ItemSource.SIMILAR) {
            logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromSimilar)
            reportYandexEvent(YandexEvent.aliAppOpenedFromSimilar)
            reportYandexEvent(YandexEvent.aliOpenedFromSimilar)
            reportNewItemDesignAb(AbTestValue.aliOpenedFromSimilar)
            reportRecommendationsAb(AbTestValue.aliOpenedFromSimilar)
            if (openType != null) {
                when (openType) {
                    ItemOpenType.SHOP -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom,
                            AbTestValue.fromSimilar, AbTestValue.fromAli)
                        return
                    }
                    ItemOpenType.HISTORY -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom,
                            AbTestValue.fromSimilar, AbTestValue.fromHistory)
                        return
                    }
                    ItemOpenType.FAVORITES -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom,
                            AbTestValue.fromSimilar, AbTestValue.fromFavourites)
                        return
                    }
                    // Sales and sales-widget opens from a similar list both send the
                    // aliOpenedFromSalesSimilarItem events; only the widget case also feeds the
                    // sales A-B test.
                    ItemOpenType.SALES -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom,
                            AbTestValue.fromSimilar, AbTestValue.fromSales)
                        logFirebaseEvent(AnalyticsEvent.aliOpenedFromSalesSimilarItem)
                        reportYandexEvent(YandexEvent.aliOpenedFromSalesSimilar)
                        return
                    }
                    ItemOpenType.SALES_WIDGET -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom,
                            AbTestValue.fromSimilar, AbTestValue.fromSalesWidget)
                        logFirebaseEvent(AnalyticsEvent.aliOpenedFromSalesSimilarItem)
                        reportYandexEvent(YandexEvent.aliOpenedFromSalesSimilar)
                        reportSalesAbTest(AbTestValue.aliOpenedFromSalesSimilar)
                        return
                    }
                    ItemOpenType.INNER_SEARCH -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom,
                            AbTestValue.fromSimilar, AbTestValue.fromInnerSearch)
                        return
                    }
                    ItemOpenType.SEARCH -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSimilar, AbTestValue.fromSearchResult)
                        return
                    }
                    ItemOpenType.PUSH_NOTIFICATION -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSimilar, AbTestValue.fromPush)
                        return
                    }
                    ItemOpenType.ERROR_SIMILAR -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSimilar, AbTestValue.fromErrorSimilar)
                        return
                    }
                    ItemOpenType.CLIPBOARD -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSimilar, AbTestValue.fromClipboard)
                        return
                    }
                    ItemOpenType.GLOBAL_SEARCH_IN_INNER_SEARCH -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSimilar, AbTestValue.fromGlobalInnerSearch)
                        return
                    }
                    ItemOpenType.APPLINK -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSimilar, AbTestValue.fromAppLink)
                        return
                    }
                    ItemOpenType.RECOMMENDATIONS  -> {
                        reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSimilar, AbTestValue.fromRecommendations)
                        return
                    }
                    ItemOpenType.UNKNOWN -> {
                    }
                    else -> return
                }
            }
            reportYandexEventWithParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSimilar, AbTestValue.fromUnknownSource)
        } else {
            if (openType != null) {
                when (openType) {
                    ItemOpenType.SHOP -> {
                        // Needs both a button open and the isEnabled flag on the open type; the
                        // Facebook level event adds 1.0, and the Donate event fires once per
                        // stored isFbD flag.
                        if (fromButton && openType.isEnabled) {
                            reportYandexEvent(YandexEvent.aliOpenedAfterSharing)
                            val fb: AppEventsLogger = AppEventsLogger.newLogger(context)
                            fb.logEvent("fb_mobile_level_achieved", 1.0)
                            if (!sharedPreferenceHelper.isFbD) {
                                fb.logEvent("Donate", 1.0)
                                sharedPreferenceHelper.isFbD = true
                            }
                        }
                        // Button and back opens are told apart by the root key; back opens also
                        // send three more reports, including itemOpenedInAli with fromBack.
                        if (fromButton)
                            reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromAliButton)
                        else {
                            reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromAliOnBack)
                            logFirebaseEvent(AnalyticsEvent.aliexpressOpenedOnBack)
                            reportYandexEvent(YandexEvent.itemOpenedInAliOnBack)
                            reportYandexEventParam(YandexEvent.itemOpenedInAli, AbTestValue.fromBack)
                        }
                        return
                    }
                    ItemOpenType.HISTORY -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromHistory)
                        return
                    }
                    ItemOpenType.FAVORITES -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromFavourites)
                        return
                    }
                    ItemOpenType.SALES -> {
                        // Sales opens send the Firebase and Yandex item events and also feed the
                        // sales A-B test.
                        logFirebaseEvent(AnalyticsEvent.aliOpenedFromSalesItem)
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSales)
                        reportYandexEvent(YandexEvent.aliOpenedFromSalesItem)
                        reportSalesAbTest(AbTestValue.aliOpenedFromSalesItem)
                        return
                    }
                    ItemOpenType.SALES_WIDGET -> {
                        // Widget opens share the Firebase event of plain sales opens but use a
                        // separate Yandex event and skip the sales A-B test.
                        logFirebaseEvent(AnalyticsEvent.aliOpenedFromSalesItem)
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSalesWidget)
                        reportYandexEvent(YandexEvent.aliOpenedFromSalesItemFromMain)
                        return
                    }
                    ItemOpenType.INNER_SEARCH -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromInnerSearch)
                        return
                    }
                    ItemOpenType.SEARCH -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromSearchResult)
                        // Search-result opens add a plain Yandex and a Firebase event to the
                        // parameter report.
                        reportYandexEvent(YandexEvent.aliOpenedFromSearchItem)
                        logFirebaseEvent(AnalyticsEvent.aliOpenedFromSearchItem)
                        return
                    }
                    ItemOpenType.PUSH_NOTIFICATION -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromPush)
                        return
                    }
                    ItemOpenType.ERROR_SIMILAR -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromErrorSimilar)
                        return
                    }
                    ItemOpenType.CLIPBOARD -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromClipboard)
                        return
                    }
                    ItemOpenType.GLOBAL_SEARCH_IN_INNER_SEARCH -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromGlobalInnerSearch)
                        return
                    }
                    ItemOpenType.APPLINK -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromAppLink)
                        return
                    }
                    ItemOpenType.RECOMMENDATIONS -> {
                        reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromRecommendations)
                        // Recommendation opens also count under recommendationsCheck, as they do
                        // in trackItemOpened for similar items.
                        reportYandexEventParam(YandexEvent.recommendationsCheck, AbTestValue.recomItemOpenedInAli)
                        return
                    }
                    ItemOpenType.UNKNOWN -> {
                    }
                    else -> return
                }
            }
            // Reached only for a null openType or UNKNOWN on the non-similar path.
            reportYandexEventParam(YandexEvent.itemOpenedInAliFrom, AbTestValue.fromUnknownSource)
        }
    }

    /**
     * Has no on-off switch: every call sends abRecommendations, with recommendations as the key
     * when the remote flag is true and W0 otherwise. Example: with the flag false, itemOpened is
     * sent as {W0: itemOpened}.
     */
    fun reportRecommendationsAb(event: AbTestValue) {
        val value = if (RemoteConfigManager.abRecommendations) {
            AbTestValue.recommendations
        } else {
            AbTestValue.W0
        }

        reportYandexEventWithParam(YandexEvent.abRecommendations, value, event)
    }

    /**
     * Logs the item tab as a Firebase screen view tagged with the open source, plus one Firebase
     * and one Yandex event per listed tab. A null tab is logged as the Loading screen and sends
     * nothing else.
     */
    fun trackItemTabOpened(itemTab: ItemTab?, source: ItemOpenType) {
        if (itemTab == null) {
            // The source enters the Bundle as its string form, through the template.
            logScreenViewWithParam("Loading", "ItemActivity", "source", "${source}")
            return
        }
        when (itemTab) {
            ItemTab.PRICE -> {
                logScreenViewWithParam("PriceFragment", "ItemActivity", "source", "${source}")
                logFirebaseEvent(AnalyticsEvent.priceHistory_opened)
                reportYandexEvent(YandexEvent.priceHistoryOpened)
            }
            ItemTab.SIMILAR_ITEMS -> {
                logScreenViewWithParam("SimilarItemsFragment", "ItemActivity", "source", "${source}")
                logFirebaseEvent(AnalyticsEvent.similarTabOpened)
                reportYandexEvent(YandexEvent.similarTabOpened)
            }
            ItemTab.REVIEWS -> {
                logScreenViewWithParam("ReviewsFragment", "ItemActivity", "source", "${source}")
                logFirebaseEvent(AnalyticsEvent.reviewsTabOpened)
                reportYandexEvent(YandexEvent.reviewsTabOpened)
                // The reviews tab also calls ignoreEvent, which the other tabs do not.
                ignoreEvent(AbTestValue.reviewsOpened)
            }
            ItemTab.SELLER -> {
                logScreenViewWithParam("SellerFragment", "ItemActivity", "source", "${source}")
                logFirebaseEvent(AnalyticsEvent.sellerInfoOpened)
                reportYandexEvent(YandexEvent.sellerInfoOpened)
            }
            else -> {}
        }
    }

    /**
     * Same as logScreenView, but the screen name comes from the FilterTag's string form.
     */
    fun logScreenViewByScreenName(screenName: FilterTag, screenClass: String) {
        firebaseAnalytics.logEvent("screen_view") {
            param("screen_name", "$screenName")
            param("screen_class", screenClass)
        }
    }

    // Deliberately reports nothing.
    fun ignoreEvent(event: AbTestValue) {}

}

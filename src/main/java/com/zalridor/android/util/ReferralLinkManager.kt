/*
 * Sends the user to the front page, a product or a seller store, either through a partner-link URL
 * or straight into the shop app by deep link. Each public entry point checks remote-config flags,
 * the time since install and the excluded date ranges. If the checks pass, the link is built from
 * a template and loaded in a shared WebView, whose client passes the resulting click URL to the
 * app. The item field is the state shared between openItem, the shop-specific fallbacks and the
 * WebView client, and lastUrl feeds the crash keys. A failed main-frame load falls back to opening
 * the app or the item without a referral.
 */
package com.zalridor.android.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.zalridor.android.R
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.source.local.room.item.RoomItem
import com.zalridor.android.model.item.Item
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.util.webview.SharedWebView
import com.zalridor.android.view.custom.dialogs.Dialogs
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.item.ItemTab
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.Calendar

class ReferralLinkManager(
    context: Context,
    private val sharedPreferenceHelper: AppPreferences,
    private val analytics: AnalyticsTracker
) {

    /**
     * The context is held weakly, and each method that reads it returns silently once it has been
     * collected.
     */
    private val contextRef = WeakReference(context)
    /**
     * The item from the latest openItem call, cleared by the other entry points. It is read by the
     * GearBest paths, the fallbacks and the WebView client.
     */
    private var item: Item? = null
    /**
     * Holds the final URL of the most recent WebView load. It is written only when a load actually
     * starts and is reported as a crash key on load errors, so it can be stale if the network
     * check skipped a later load.
     */
    private var lastUrl: String = ""

    // =========================================================================
    //  Public API
    // =========================================================================

    /**
     * Redirects the user to the AliExpress front-page.
     * When referral links are enabled and install time is past the timeout,
     * the redirect is wrapped in the partner-link URL; otherwise the platform
     * attempts to open the AliExpress app directly.
     */
    fun openAliExpressHome() {
        val context = contextRef.get() ?: return
        // Clearing item makes a later WebView error fall back to the front page rather than to a
        // product opened earlier.
        item = null
        analytics.trackEvent(ScreenType.ALI_OPENED)

        val installTime = DeviceIdHelper.getInstallTime(context)
        // Redirects only when referral is enabled remotely, the current millis minus the install
        // time has reached redirectTimeout, and the install time lies outside every excluded
        // range. For example, an install 1000 ms ago with a timeout of 5000 opens the app
        // directly.
        val shouldRedirect = RemoteConfigManager.referralEnabled
            && Calendar.getInstance().timeInMillis - installTime >= RemoteConfigManager.redirectTimeout
            && !isInExcludedWindow(installTime)
        if (shouldRedirect) {
            loadReferralPage("https://m.aliexpress.com/home.htm")
        } else {
            analytics.logFirebaseEvent(AnalyticsEvent.aliOpenedWithoutReferral)
            openInAliExpressApp("https://m.aliexpress.com/home.htm")
        }
    }

    /**
     * Redirects the user to the specified product.
     * Used for AliExpress and GearBest items.
     */
    fun openItem(
        item: Item?,
        itemOpenType: ItemOpenType?,
        itemSource: ItemSource?,
        isAliExpressOpened: Boolean,
        itemTab: ItemTab?
    ) {
        val context = contextRef.get() ?: return
        // A null item is ignored and leaves the previously stored item in place.
        if (item == null) return
        val resolvedItem: Item = item

        // The item is stored before any branch, so the fallbacks and the WebView client can read
        // it later.
        this.item = item
        analytics.trackAliExpressOpen(item, itemOpenType, itemSource, isAliExpressOpened, itemTab)

        val installTime = DeviceIdHelper.getInstallTime(context)
        // Uses the same gate as openAliExpressHome plus one more condition: either
        // isAliExpressOpened is true or redirectOnBack is on.
        val shouldRedirect = RemoteConfigManager.referralEnabled
            && (isAliExpressOpened || RemoteConfigManager.redirectOnBack)
            && Calendar.getInstance().timeInMillis - installTime >= RemoteConfigManager.redirectTimeout
            && !isInExcludedWindow(installTime)
        if (shouldRedirect) {
            // A Shop.AliExpress item with a null itemURL does nothing. Every other shop uses the
            // separate template path, which reads the URL from the stored item.
            when (resolvedItem.shop) {
                Shop.AliExpress -> resolvedItem.itemURL?.let { loadReferralPage(it) }
                else -> loadGearbestReferralPage()
            }
        } else {
            analytics.logFirebaseEvent(AnalyticsEvent.aliOpenedWithoutReferral)
            // openItemByShop relies on the item stored above being non-null.
            openItemByShop()
        }
    }

    /**
     * Redirects the user to the seller's store page.
     * Used only for AliExpress sellers.
     */
    fun openSellerStore(sellerId: String) {
        val context = contextRef.get() ?: return
        item = null
        // sellerId is inserted as given. Percent-encoding happens only when the store URL goes
        // into the template or the deep link.
        val storeUrl = "https://aliexpress.com/store/$sellerId"

        val installTime = DeviceIdHelper.getInstallTime(context)
        val shouldRedirect = RemoteConfigManager.referralEnabled
            && Calendar.getInstance().timeInMillis - installTime >= RemoteConfigManager.redirectTimeout
            && !isInExcludedWindow(installTime)

        if (shouldRedirect) {
            // Unlike loadReferralPage, this path always uses the WebView and does not consult
            // partnerLinkRedirect.
            val finalUrl = buildReferralUrl(context, storeUrl)
            val webView = SharedWebView.getWebView()
            // A fresh inner client is set on each load, so errors and redirects from the shared
            // WebView are routed back to this manager and its current item.
            webView.webViewClient = ReferralWebViewClient()
            webView.settings.javaScriptEnabled = true
            webView.settings.loadsImagesAutomatically = false
            // Without a network connection nothing is loaded and no other route is tried.
            if (AppUtils.isNetworkConnected()) {
                lastUrl = finalUrl
                webView.loadUrl(finalUrl)
            }
        } else {
            // The store URL is percent-encoded into the url parameter of the app's goto deep link.
            val deepLink = "aliexpress://goto?url=${AppUtils.urlEncode(storeUrl)}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)))
            }
        }
    }

    // =========================================================================
    //  Internal: contextual helpers
    // =========================================================================

    /**
     * Substitutes the placeholders (%URL%, %USERID%, %WEBMASTERID%, %FEATUREID%)
     * in the region-appropriate partner-link template for the given target URL.
     */
    private fun buildReferralUrl(context: Context, targetUrl: String): String {
        // Null or empty stored IDs fall back to fixed defaults, so these placeholders are always
        // filled.
        val webmasterId = sharedPreferenceHelper.webmasterId.takeIf { !it.isNullOrEmpty() } ?: "5105"
        val userId = sharedPreferenceHelper.userId.takeIf { !it.isNullOrEmpty() } ?: "0"
        // The template is chosen by AppUtils.isCisRegion: partnerLink when it is true,
        // partnerLinkWw otherwise.
        val template = if (AppUtils.isCisRegion(context)) RemoteConfigManager.partnerLink
                       else RemoteConfigManager.partnerLinkWw
        // The underscore form is removed before the bare placeholder so that a separator
        // disappears along with it. For example, "x_%FEATUREID%" becomes "x", while the reverse
        // order would leave "x_".
        return template
            .replace("%URL%".toRegex(), AppUtils.urlEncode(targetUrl))
            .replace("%USERID%".toRegex(), userId)
            .replace("%WEBMASTERID%".toRegex(), webmasterId)
            .replace("_%FEATUREID%".toRegex(), "")
            .replace("%FEATUREID%".toRegex(), "")
    }

    /**
     * Returns true when the install time falls inside any configured pair, with both bounds
     * inclusive. Each entry is read as start and end from its first two elements, and an empty
     * list excludes nothing.
     */
    private fun isInExcludedWindow(epoch: Long): Boolean {
        for (annualDates in RemoteConfigManager.redirectDates) {
            if (annualDates[0] <= epoch && epoch <= annualDates[1]) return true
        }
        return false
    }

    // =========================================================================
    //  Internal: loading pages
    // =========================================================================

    private fun loadReferralPage(url: String) {
        val context = contextRef.get() ?: return
        val finalUrl = buildReferralUrl(context, url)
        // With partnerLinkRedirect on, the built link is loaded in the WebView so the client can
        // intercept the click URL. With it off, the whole partner link is passed to the app's deep
        // link.
        if (RemoteConfigManager.partnerLinkRedirect) {
            val webView = SharedWebView.getWebView()
            webView.webViewClient = ReferralWebViewClient()
            webView.settings.javaScriptEnabled = true
            webView.settings.loadsImagesAutomatically = false
            // When offline the call ends here: lastUrl keeps its old value and no fallback runs.
            if (AppUtils.isNetworkConnected()) {
                lastUrl = finalUrl
                webView.loadUrl(finalUrl)
            }
        } else {
            openInAliExpressApp(finalUrl)
        }
    }

    private fun loadGearbestReferralPage() {
        // The URL is read from the stored item, so this must run after openItem has set it; a null
        // URL cancels the load.
        val rawItemUrl = item?.itemURL ?: return
        val itemUrl = AppUtils.urlEncode(rawItemUrl)

        val webmasterId = sharedPreferenceHelper.webmasterId.takeIf { !it.isNullOrEmpty() } ?: "5105"
        val userId = sharedPreferenceHelper.userId.takeIf { !it.isNullOrEmpty() } ?: "0"
        // Uses the partnerLinkGear template with the same defaults and placeholder order as
        // buildReferralUrl, but with no region choice.
        val finalUrl = RemoteConfigManager.partnerLinkGear
            .replace("%URL%".toRegex(), itemUrl)
            .replace("%USERID%".toRegex(), userId)
            .replace("%WEBMASTERID%".toRegex(), webmasterId)
            .replace("_%FEATUREID%".toRegex(), "")
            .replace("%FEATUREID%".toRegex(), "")

        val webView = SharedWebView.getWebView()
        webView.webViewClient = ReferralWebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.loadsImagesAutomatically = false
        if (AppUtils.isNetworkConnected()) {
            lastUrl = finalUrl
            webView.loadUrl(finalUrl)
        }
    }

    // =========================================================================
    //  Internal: opening apps via deep-links + store
    // =========================================================================

    private fun openInAliExpressApp(url: String) {
        val context = contextRef.get() ?: return
        // Any URL, including a full partner link, is wrapped as the encoded url parameter of the
        // app's goto deep link.
        val deepLink = "aliexpress://goto?url=${AppUtils.urlEncode(url)}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
            // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP clears
            // activities above an existing instance of the target.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The dialog needs an Activity, so this cast requires the constructor context to be
            // one. Confirming the dialog leads to openPlayStoreInstall.
            Dialogs().buildDialog(context as Activity,
                R.string.popup_ali_not_installed_title,
                R.string.popup_ali_not_installed_desc,
                yesButton = R.string.ok,
                onYes = { openPlayStoreInstall() },
                noButton = R.string.cancel).show()
        }
    }

    private fun openPlayStoreInstall() {
        val context = contextRef.get() ?: return
        // Opens the app's store listing through the market scheme. When no store app can handle
        // it, a short toast is shown instead.
        val aliUri = Uri.parse("market://details?id=com.alibaba.aliexpresshd")
        val intent = Intent(Intent.ACTION_VIEW, aliUri).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context.applicationContext, R.string.install_aliexpress_app, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openItemUrlWithoutReferral() {
        analytics.logFirebaseEvent(AnalyticsEvent.aliOpenedWithoutReferral)
        Timber.e("openAliexpressItemWithoutReferral")
        // A null item or a null itemURL makes this a no-op apart from the logging above.
        item?.itemURL?.let { openInAliExpressApp(it) }
    }

    // =========================================================================
    //  Internal: gearbest-specific paths
    // =========================================================================

    private fun openGearbestDeepLink(url: String) {
        val context = contextRef.get() ?: return
        val parsed = Uri.parse(url)
        // The cast requires the stored item to be a RoomItem, which supplies productCode and
        // variantId.
        val roomItem = item as RoomItem
        var productCode = roomItem.productCode
        // Codes starting with 9 get two leading zeros, so "912" becomes "00912"; other codes pass
        // unchanged.
        if (productCode.startsWith("9")) productCode = "00$productCode"
        // The two tracking query parameters are copied from the partner URL the WebView is
        // navigating to, so this only works when called from shouldOverrideUrlLoading.
        val deepLink = "gearbest://product?lkid=&goods_web_sn=$productCode" +
                "&warehouse_code=${roomItem.variantId}" +
                "&from=m&trace=third&admitad_uid=${parsed.getQueryParameter("admitad_uid")}" +
                "&utm_source=admitad&utm_content=${parsed.getQueryParameter("utm_content")}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If the deep link has no handler, the same tracking parameters are appended with a
            // leading & to the item's web URL, and that URL is opened instead.
            val fallbackUrl = "${item!!.itemURL}&admitad_uid=${parsed.getQueryParameter("admitad_uid")}" +
                    "&utm_source=admitad&utm_content=${parsed.getQueryParameter("utm_content")}"
            val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(fallbackIntent)
        }
    }

    private fun openGearbestFallback() {
        val context = contextRef.get() ?: return
        val roomItem = item as RoomItem
        var productCode = roomItem.productCode
        if (productCode.startsWith("9")) productCode = "00$productCode"
        // Builds the same product deep link as openGearbestDeepLink but without tracking
        // parameters, since no partner URL is involved on this path.
        val deepLink = "gearbest://product?lkid=&goods_web_sn=$productCode&warehouse_code=${roomItem.variantId}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Falls back to the item's web URL. If no activity handles that either, the failure is
            // dropped and the user sees nothing.
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item!!.itemURL)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            try {
                context.startActivity(webIntent)
            } catch (_: ActivityNotFoundException) {
                // swallow — no browser to open
            }
        }
    }

    private fun openItemByShop() {
        // Requires a non-null item. Shop.AliExpress items log webViewClientError and open their
        // URL in the app through openItemUrlWithoutReferral. Every other shop logs
        // gearbestOpenedWithoutRedirect and goes to openGearbestFallback.
        if (item!!.shop === Shop.AliExpress) {
            analytics.logFirebaseEvent(AnalyticsEvent.webViewClientError)
            openItemUrlWithoutReferral()
        } else {
            analytics.logFirebaseEvent(AnalyticsEvent.gearbestOpenedWithoutRedirect)
            openGearbestFallback()
        }
    }

    // =========================================================================
    //  WebView callback implementation.
    // =========================================================================

    private inner class ReferralWebViewClient : WebViewClient() {
        /**
         * Every error, including sub-resource errors, is reported with lastUrl and the request URL
         * as crash keys. Only main-frame failures go on to trigger a fallback.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            Timber.d("CustomWebViewClient onReceivedError")
            CrashReporter.setKey("webviewloadUrl", lastUrl)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CrashReporter.setKey("request_url", request.url.toString())
            }
            // The description and errorCode of WebResourceError are read only from API 23; below
            // that, the error object's string form is reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CrashReporter.reportThrowable(
                    Throwable("ReferralLinkManager error: " + error.description + "; code=" + error.errorCode)
                )
            } else {
                CrashReporter.reportThrowable(Throwable("ReferralLinkManager error: $error"))
            }
            // Errors for images, scripts and other sub-resources stop here and leave the page as
            // it is.
            if (!request.isForMainFrame) return
            // item is set by openItem and cleared by the other entry points. While it is null, a
            // failed load falls back to the AliExpress front page.
            if (item == null) {
                openInAliExpressApp("https://m.aliexpress.com/home.htm")
            } else {
                openItemByShop()
            }
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // From API 23 on, the request-based overload above handles errors and reaches this
            // one through its super call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
            Timber.d("CustomWebViewClient onReceivedError")
            CrashReporter.setKey("webviewloadUrl", lastUrl)
            CrashReporter.setKey("request_url", failingUrl.toString())
            CrashReporter.reportThrowable(
                Throwable("ReferralLinkManager error: " + description + "; code=" + errorCode)
            )
            // No main-frame check is made in this overload. A null item means the load came from
            // the front page or a store entry point, so the fallback is the front page.
            if (item == null) {
                openInAliExpressApp("https://m.aliexpress.com/home.htm")
            } else {
                openItemByShop()
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            Timber.d("CustomWebViewClient onPageFinished")
        }

        /**
         * Click URLs containing s.click.aliexpress. are handed to the app and returning true stops
         * the WebView. URLs containing gearbest.com start the deep link but still return false, so
         * the WebView keeps loading that page as well. Any other URL loads normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Timber.d("CustomWebViewClient shouldOverrideUrlLoading")
            if (url.contains("s.click.aliexpress.")) {
                openInAliExpressApp(url)
                return true
            } else if (url.contains("gearbest.com")) {
                openGearbestDeepLink(url)
            }
            return false
        }
    }
}

package com.zalridor.android.data.api

/**
 * The desktop browser User-Agent sent when shop pages are loaded (the redirect WebView, Jsoup
 * requests), so the shops serve their desktop pages.
 */
object UserAgentProvider {
    private const val USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36"

    @JvmStatic
    fun getUserAgent(): String = USER_AGENT
}

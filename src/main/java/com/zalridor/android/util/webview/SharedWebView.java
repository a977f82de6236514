/*
 * Lazily creates one WebView on the application context, enables cookies before creating it, and
 * returns the same instance afterwards. Call it from the main thread: the null check has no
 * locking.
 */
package com.zalridor.android.util.webview;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.zalridor.android.App;

public class SharedWebView {
    private static WebView webView;

    public static WebView getWebView() {
        if (webView == null) {
            CookieManager.getInstance().setAcceptCookie(true);
            webView = new WebView(App.instance.getApplicationContext());
        }
        return webView;
    }
}

/*
 * Turns shared or shortened product links into item ids by loading them in a shared WebView and
 * watching its redirects. getItemId and resolveUrl take a direct path when the id is already in
 * the URL. Otherwise expandUrl stores a Single emitter and loadInWebView starts a page load with a
 * 5-second timer. RedirectWebViewClient then completes the emitter when a redirect reaches a
 * product page, or fails it on a main-frame error or the timeout. The redirectDone and timedOut
 * flags, shared by the client and onTimeout, steer every later callback.
 */
package com.zalridor.android.util;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalridor.android.data.api.UserAgentProvider;
import com.zalridor.android.util.crash.CrashReporter;
import com.zalridor.android.util.webview.SharedWebView;

import com.badoo.mobile.util.WeakHandler;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedirectHelper {

    private WebView webView;
    private SingleEmitter<String> expandedUrlEmitter = null;
    private SingleEmitter<Boolean> tmallEmitter = null;
    /**
     * Becomes true once an emitter has been completed; after that, page-finished and error
     * callbacks and the timeout no longer act on the emitter or reload.
     */
    private boolean redirectDone = false;
    /**
     * Posts the timeout; each new load cancels the previous load's pending callback before posting
     * its own.
     */
    WeakHandler timer;
    /**
     * Reset at the start of each load; once true, the client stops blocking redirects and stops
     * reloading pages.
     */
    private boolean timedOut = false;

    /**
     * Fails whichever emitters are set and not yet disposed, so an error that arrives after
     * unsubscription is not delivered.
     */
    private void notifyError(final Throwable throwable) {
        if (expandedUrlEmitter != null && !expandedUrlEmitter.isDisposed()) {
            expandedUrlEmitter.onError(throwable);
        }

        if (tmallEmitter != null && !tmallEmitter.isDisposed()) {
            tmallEmitter.onError(throwable);
        }
    }

    private class RedirectWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("RedirectWebViewClient shouldOverrideUrlLoading: %s", url);
            // Candidate target, taken first from the redirectUrl query parameter, then from
            // rdtUrl, then from the whole URL decoded. A missing parameter gives null, decoding
            // null throws, and the catch moves on to the next source.
            String result = null;
            try {
                result = URLDecoder.decode(Uri.parse(url)
                                              .getQueryParameter("redirectUrl"), "UTF-8");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            if (result == null || result.isEmpty()) {
                try {
                    result = URLDecoder.decode(Uri.parse(url)
                                                  .getQueryParameter("rdtUrl"), "UTF-8");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            // Last resort: percent-decode the whole URL, so for example a%2Fitem%2F1.html becomes
            // a/item/1.html.
            if (result == null || result.isEmpty()) {
                try {
                    result = URLDecoder.decode(url, "UTF-8");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // Still encoded once more: decode the already decoded value again
                if (result != null && result.contains("%2Fitem%2F")) {
                    try {
                        result = URLDecoder.decode(result, "UTF-8");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

            // The raw URL wins when it is already an aliexpress /item/ page or a gearbest page
            // with wid=; otherwise the decoded candidate is used if it is an aliexpress item.
            // Returning false lets the WebView keep loading, while redirectDone stops later
            // callbacks from acting.
            if (expandedUrlEmitter != null) {
                if (url.contains("aliexpress") && url.contains("/item/") || url.contains("www.gearbest.com") && url.contains("wid=")) {
                    redirectDone = true;
                    expandedUrlEmitter.onSuccess(url);
                    return false;
                } else if (result != null && result.contains("aliexpress") && result.contains("/item/")) {
                    redirectDone = true;
                    expandedUrlEmitter.onSuccess(result);
                    return false;
                }
            }

            // When a tmall emitter is set, any URL containing tmall completes it with TRUE.
            if (tmallEmitter != null && url.contains("tmall")) {
                redirectDone = true;
                tmallEmitter.onSuccess(Boolean.TRUE);
                return false;
            }

            // No match: before the timeout, true keeps the WebView from following this redirect;
            // afterwards, false lets navigation go on normally.
            return !timedOut;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Timber.d("RedirectWebViewClient onPageFinished url = %s", url);
            // After a match the page is left alone; before the timeout the finished URL is loaded
            // again, so loading repeats until a match or onTimeout.
            if (redirectDone) {
                return;
            }
            if (!timedOut) {
                webView.loadUrl(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Timber.d("RedirectWebViewClient onReceivedError");
            // Errors for subresources, or after a match, are ignored; only a failed main-frame
            // load fails the emitter.
            if (redirectDone || !request.isForMainFrame()) {
                return;
            }

            // WebResourceError's description and code getters need API 23 (M); on older versions
            // the error's toString is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notifyError(new Throwable("RedirectWebViewClient error: " + error.getDescription() + "; code=" + error.getErrorCode()));
            } else {
                notifyError(new Throwable("RedirectWebViewClient error: " + error));
            }
        }
    }

    /**
     * Save the emitter for the expanded URL and start loading the short link
     */
    private void subscribeAndLoad(final String shortUrl, SingleEmitter<String> emitter) {

        // A later call replaces this field, so an earlier Single no longer receives results from
        // the client or the timeout.
        expandedUrlEmitter = emitter;

        loadInWebView(shortUrl);
    }

    /**
     * Takes the text between the first "item/" and the first ".html", skipping one path segment if
     * a slash follows "item/". For example, .../item/123.html gives 123, and .../item/abc/456.html
     * moves past "abc/" and gives 456.
     */
    private String extractItemId(String url) {
        int index = url.indexOf("item/");
        String id = url.substring(index + "item/".length(), url.length());
        int idx = id.indexOf("/");
        if (idx != -1) {
            index += idx + 1;
        }
        return url.substring(index + "item/".length(), url.indexOf(".html"));
    }

    public Single<String> expandUrl(final String shortUrl) {
        // Gearbest links with wid= already name the product, so no WebView load is made.
        if (shortUrl.contains("www.gearbest.com") && shortUrl.contains("wid=")) return Single.just(shortUrl);

        // The load starts on subscription, and the result arrives later from the WebView client or
        // onTimeout.
        return Single.create(emitter -> subscribeAndLoad(shortUrl, emitter));
    }

    private SingleSource<String> resolveShortLink(final String[] shortUrl, Boolean itemUrl) {

        // The URL already holds /item/, so the id is read straight from it.
        if (itemUrl) {
            // /item/ => item id
            return Single.just(extractItemId(shortUrl[0]));
        }

        // WebView calls must run on the main thread, hence subscribeOn; results then move to the
        // io scheduler. Offline (ProductLoadException) and timeout (NetworkErrorException)
        // failures skip CrashReporter. Every failure goes on to fallbackExpand, and the final URL
        // is reduced to an id by parseExpandedUrl.
        return expandUrl(shortUrl[0]).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .doOnError(throwable -> {
                    if (throwable instanceof ProductLoadException || throwable instanceof NetworkErrorException) {

                    } else {
                        Timber.e("RedirectHelper onReceivedError");
                        throwable.printStackTrace();
                        CrashReporter.log("RedirectHelper onReceivedError");
                        CrashReporter.reportThrowable(throwable);
                    }
                })
                .onErrorResumeNext(throwable -> fallbackExpand(shortUrl, throwable))
                .map(expandedUrl -> parseExpandedUrl(shortUrl, expandedUrl));
    }

    private String parseExpandedUrl(String[] shortUrl, String expandedUrl) {
        try {
            // An empty string comes from fallbackExpand when its retry failed. It becomes
            // ItemNotFoundException, after both URLs are recorded as crash keys.
            if (expandedUrl.equals("")) {
                CrashReporter.setKey("ShortUrl", shortUrl[0]);
                CrashReporter.setKey("ExpandedUrl", expandedUrl);
                throw new Exceptions.ItemNotFoundException();
            }
            CrashReporter.setKey("ShortUrl", shortUrl[0]);
            CrashReporter.setKey("ExpandedUrl", expandedUrl);

            return extractItemId(expandedUrl);
        } catch (Throwable throwable) {
            // Rethrows the caught throwable as it is instead of wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private SingleSource<String> fallbackExpand(String[] shortUrl, Throwable throwable) {
        String url = shortUrl[0];
        if (url.contains("a.aliexpress")) {
            int slashIndex = url.lastIndexOf("/");
            if (slashIndex > 0) {
                url = "https://s.click.aliexpress.com/e/" + url.substring(slashIndex + 1);
                return expandUrl(url)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .onErrorReturnItem("");
            } else {
                return Single.just(url);
            }
        } else {
            return Single.just(url);
        }
    }

    /**
     * Runs 5 seconds after a load starts. It fails the emitter with NetworkErrorException unless a
     * match already arrived, and it sets timedOut in both cases.
     */
    private void onTimeout() {
        if (!redirectDone) {
            notifyError(new NetworkErrorException());
        }
        timedOut = true;
    }

    private void loadInWebView(String url) {
        timedOut = false;

        // The shared WebView gets a new client on each load, and the client reads this helper's
        // current fields.
        webView = SharedWebView.getWebView();

        webView.setWebViewClient(new RedirectWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(false);
        webView.getSettings().setUserAgentString(UserAgentProvider.getUserAgent());

        // Without a connection the emitter fails at once with ProductLoadException, and no timer
        // or load is started.
        boolean connected = AppUtils.isNetworkConnected();
        if (connected) {
            if (timer != null) {
                timer.removeCallbacksAndMessages(null);
            }
            timer = new WeakHandler();
            timer.postDelayed(this::onTimeout, 5000L);

            webView.loadUrl(url);
        } else {
            notifyError(new ProductLoadException());
        }
    }


    public Single<String> resolveUrl(final String shortUrl) {
        String[] url = new String[]{shortUrl};

        return Single.<Boolean>create(emitter -> {
            if (url[0].contains("aliexpress.ru")) {
                url[0] = url[0].replace("aliexpress.ru", "aliexpress.com");
            }

            emitter.onSuccess(url[0].contains(".com/item/"));
        })
                .flatMap(itemUrl -> resolveShortLink(url, itemUrl));
    }

    public Single<String> getItemId(final String shortUrl) {
        // For zalridor links, the digits after zalridor.com/item/ are the id: ".../item/123?x=1"
        // gives "123". With no digits there, the full resolution runs.
        if (shortUrl.contains("zalridor.com/item/")) {
            // The lookbehind keeps the prefix out of the match, so start and end surround only the
            // digits.
            String regexIdPattern = "(?<=zalridor\\.com\\/item\\/)\\d+";
            Pattern pattern = Pattern.compile(regexIdPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(shortUrl);
            if (matcher.find()) {
                return Single.just(shortUrl.substring(matcher.start(), matcher.end()));
            }
        }
        return resolveUrl(shortUrl);
    }
}

/*
 * Runs blocking HTTP GET and POST calls with OkHttp and returns the response body as a String.
 * fetchStringViaProxy gets its client from createProxyClient, which sets 10-second connect, write
 * and read timeouts and an optional HTTP proxy. fetchString and postJson build a default client
 * instead. Every call executes synchronously on the calling thread, so on Android callers must run
 * these methods off the main thread.
 */
package com.zalridor.android.util.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

public final class HttpHelper {

    /**
     * Builds a new client on every call. An IOException propagates to the caller, and the body
     * string is returned without checking response.isSuccessful().
     */
    public static String fetchString(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(url).build();

        Response response = client.newCall(request).execute();
        // string() reads the whole body into memory and closes it, which also releases the
        // response.
        return response.body().string();
    }

    /**
     * Returns null both when the call throws IOException and when response.isSuccessful() is false. The body
     * is closed before that second null.
     */
    public static String fetchStringViaProxy(String url, String proxy) {
        OkHttpClient client = createProxyClient(proxy);

        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(url).build();

        try {
            Response response = client.newCall(request).execute();

            ResponseBody body = response.body();
            if (response.isSuccessful()) {
                return body.string();
            } else {
                body.close();
                return null;
            }
        } catch (IOException e) {
            Timber.w(e.getMessage());
            return null;
        }
    }

    public static OkHttpClient createProxyClient(String proxyAddress) {
        try {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);

            // proxyAddress is expected as "host:port"
            if (proxyAddress != null) {
                // For "myhost:8080", host is "myhost" and port is 8080. A string without a colon
                // makes parts[1] throw ArrayIndexOutOfBoundsException, and a non-numeric port
                // throws NumberFormatException; the catch below rewraps both.
                String[] parts = proxyAddress.split(":");
                String host = parts[0];
                Integer port = Integer.valueOf(parts[1]);
                builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
            }
            return builder.build();
        } catch (Exception e) {
            // Any build failure, including a malformed address, surfaces unchecked, so
            // fetchStringViaProxy's IOException catch does not cover it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike fetchStringViaProxy, an IOException propagates here. Null means only that
     * response.isSuccessful() was false.
     */
    public static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.get("application/json; charset=utf-8");

        OkHttpClient client = new OkHttpClient();

        // OkHttp encodes the json string in the charset named by the media type, UTF-8 here.
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(url).post(body).build();

        Response response = client.newCall(request).execute();

        ResponseBody responseBody = response.body();
        if (response.isSuccessful()) {
            return responseBody.string();
        } else {
            responseBody.close();
            return null;
        }
    }
}

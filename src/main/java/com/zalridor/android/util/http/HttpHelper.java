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

public final class HttpHelper {

    /**
     * Builds a new client on every call. An IOException propagates to the caller, and the body
     * string is returned without checking response.H().
     */
    public static String fetchString(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.k(url).b();

        Response response = client.newCall(request).e();
        return response.a().H();
    }

    /**
     * Returns null both when the call throws IOException and when response.H() is false. The body
     * is closed before that second null.
     */
    public static String fetchStringViaProxy(String url, String proxy) {
        OkHttpClient client = createProxyClient(proxy);

        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.k(url).b();

        try {
            Response response = client.newCall(request).e();

            ResponseBody body = response.a();
            if (response.H()) {
                return body.H();
            } else {
                body.close();
                return null;
            }
        } catch (IOException e) {
            m.a.a.c(e.getMessage());
            return null;
        }
    }

    public static OkHttpClient createProxyClient(String proxyAddress) {
        try {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.d(10, TimeUnit.SECONDS);
            builder.k(10, TimeUnit.SECONDS);
            builder.i(10, TimeUnit.SECONDS);

            // proxyAddress is expected as "host:port"
            if (proxyAddress != null) {
                String[] parts = proxyAddress.split(":");
                String host = parts[0];
                Integer port = Integer.valueOf(parts[1]);
                builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
            }
            return builder.b();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike fetchStringViaProxy, an IOException propagates here. Null means only that
     * response.H() was false.
     */
    public static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.d("application/json; charset=utf-8");

        OkHttpClient client = new OkHttpClient();

        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.k(url).g(body).b();

        Response response = client.newCall(request).e();

        ResponseBody responseBody = response.a();
        if (response.H()) {
            return responseBody.H();
        } else {
            responseBody.close();
            return null;
        }
    }
}

/*
 * Builds the Retrofit client for the SalesCallback interface from static settings in
 * RemoteConfigManager. The base URL comes from searchEndpoint, and the enableSslValidation flag
 * chooses between the client from createHttpClient and a plain OkHttp client. Nothing is cached,
 * so each createConfigApi call reads the current static values and assembles a new Retrofit and
 * OkHttpClient. ConfigApiFactory calls it once per get().
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.api.SalesCallback;
import com.zalridor.android.util.firebase.RemoteConfigManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigModule {

    // Client that accepts any certificate and any host name; used when SSL validation is switched off
    private OkHttpClient createHttpClient() {
        try {
            final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(final X509Certificate[] chain,
                                               final String authType) {
                }

                @Override
                public void checkServerTrusted(final X509Certificate[] chain,
                                               final String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }
            };

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.connectTimeout(20, TimeUnit.SECONDS);

            return builder.build();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    SalesCallback createConfigApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The endpoint is read when this method runs, so a later change to searchEndpoint only
        // reaches clients built afterwards. Retrofit's baseUrl throws IllegalArgumentException if
        // the string is not a valid http or https URL or its path does not end in a slash, so a
        // bad endpoint fails here, not on the first request.
        builder.baseUrl(RemoteConfigManager.searchEndpoint);
        if (!RemoteConfigManager.enableSslValidation) {
            builder.client(createHttpClient());
        } else {
            // This branch ends with the same 20-second read and connect timeouts as the other, so
            // the two clients differ only in how TLS connections are set up.
            OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
            builder1.readTimeout(20, TimeUnit.SECONDS);
            builder1.connectTimeout(20, TimeUnit.SECONDS);
            builder.client(builder1.build());
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings, so such a response is parsed instead of failing the call.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit retrofit = builder.build();
        return retrofit.create(SalesCallback.class);
    }
}

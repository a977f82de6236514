/*
 * Request body holding a push token plus an optional language, price-drop preference and currency,
 * with the app field preset to android.
 */
package com.zalridor.android.data.source.remote.model.fcm;

public class FCMTokenBody {
    /**
     * Every instance starts with this preset, and only setApp changes it.
     */
    private String app = "android";
    private String token;
    private String lang;
    /**
     * Boxed Boolean so that it can stay null, as distinct from false, when the one-argument
     * constructor is used.
     */
    private Boolean price_reduction_only;
    private String currency;

    /**
     * Leaves lang, price_reduction_only and currency null.
     */
    public FCMTokenBody(String token) {
        this.token = token;
    }

    /**
     * Sets every field except app, which keeps its preset.
     */
    public FCMTokenBody(String token, String lang, Boolean price_reduction_only, String currency) {
        this.token = token;
        this.lang = lang;
        this.price_reduction_only = price_reduction_only;
        this.currency = currency;
    }

    public String getApp() {
        return app;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLang() {
        return lang;
    }

    public Boolean getPrice_reduction_only() {
        return price_reduction_only;
    }

    public String getToken() {
        return token;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPrice_reduction_only(Boolean price_reduction_only) {
        this.price_reduction_only = price_reduction_only;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

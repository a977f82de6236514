/*
 * Gson model of one exchange-rate row: a ratename string plus one float field per currency code.
 * Each value is read through its own getter, and the class has no setters. A code absent from the
 * reply leaves its float at 0, so a zero here can mean a missing value rather than a real rate.
 * Every field is private, so Gson fills the fields directly.
 */
package com.zalridor.android.data.source.remote.model.aliexpress;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a shop's exchange rates: ratename names the base currency, and each field holds the
 * units of that currency per one base unit.
 */
public class Rates {
    /**
     * The only String field, so it is the only one that can read null.
     */
    private String ratename;
    /**
     * With Gson's default naming, each field name is also its JSON key, such as "ars" for this
     * one.
     */
    private float ars;
    private float aud;
    private float azn;
    private float bob;
    private float brl;
    private float cad;
    private float clp;
    private float cop;
    private float crc;
    private float dzd;
    private float eur;
    private float gbp;
    private float gel;
    private float ghs;
    private float ils;
    private float inr;
    private float iqd;
    private float krw;
    private float kzt;
    private float lkr;
    private float mad;
    private float mdl;
    private float mxn;
    private float ngn;
    private float pen;
    private float pkr;
    private float pln;
    private float rub;
    private float sar;
    private float tnd;
    /**
     * try is a Java keyword, so the field is named try_ and this annotation maps the JSON key
     * "try" onto it. Without the annotation, Gson would look for "try_" and leave the value at 0.
     */
    @SerializedName("try")
    private float try_;
    private float uah;
    private float usd;
    private float uzs;
    private float xcd;
    private float xof;
    private float zar;

    public String getRatename() {
        return ratename;
    }

    public float getArs() {
        return ars;
    }

    public float getAud() {
        return aud;
    }

    public float getAzn() {
        return azn;
    }

    public float getBob() {
        return bob;
    }

    public float getBrl() {
        return brl;
    }

    public float getCad() {
        return cad;
    }

    public float getClp() {
        return clp;
    }

    public float getCop() {
        return cop;
    }

    public float getCrc() {
        return crc;
    }

    public float getDzd() {
        return dzd;
    }

    public float getEur() {
        return eur;
    }

    public float getGbp() {
        return gbp;
    }

    public float getGel() {
        return gel;
    }

    public float getGhs() {
        return ghs;
    }

    public float getIls() {
        return ils;
    }

    public float getInr() {
        return inr;
    }

    public float getIqd() {
        return iqd;
    }

    public float getKrw() {
        return krw;
    }

    public float getKzt() {
        return kzt;
    }

    public float getLkr() {
        return lkr;
    }

    public float getMad() {
        return mad;
    }

    public float getMdl() {
        return mdl;
    }

    public float getMxn() {
        return mxn;
    }

    public float getNgn() {
        return ngn;
    }

    public float getPen() {
        return pen;
    }

    public float getPkr() {
        return pkr;
    }

    public float getPln() {
        return pln;
    }

    public float getRub() {
        return rub;
    }

    public float getSar() {
        return sar;
    }

    public float getTnd() {
        return tnd;
    }

    /**
     * The only getter whose name differs from its JSON key; it keeps the underscore of the field.
     */
    public float getTry_() {
        return try_;
    }

    public float getUah() {
        return uah;
    }

    public float getUsd() {
        return usd;
    }

    public float getUzs() {
        return uzs;
    }

    public float getXcd() {
        return xcd;
    }

    public float getXof() {
        return xof;
    }

    public float getZar() {
        return zar;
    }
}

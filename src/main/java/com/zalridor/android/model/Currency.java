/*
 * Parcelable currency model holding a short and full symbol, an ISO-style code, symbol placement
 * and a conversion rate per Shop. It also turns amounts into rounded values, plain strings and
 * Spannables for prices, price changes and shipping, with an optional font size.
 */
package com.zalridor.android.model;

import android.os.Parcelable;
import android.text.Spannable;

import com.zalridor.android.util.Shop;

public interface Currency extends Parcelable {

    double roundPrice(double price);

    String getShortSymbol();

    void setShortSymbol(String shortSymbol);

    String getSymbol();

    void setSymbol(String symbol);

    boolean isSymbolIsInFront();

    void setSymbolIsInFront(boolean symbolIsInFront);

    String getCode();

    void setCode(String code);

    Float getRate(Shop shop);

    void setRate(Shop shop, Float rate);

    Spannable getSpannableForPrice(double priceDouble);

    Spannable getSpannableForPriceChange(double priceDouble);

    Spannable getSpannableForShipping(double priceDouble);

    Spannable getSpannableForPrice(double priceDouble, int fontSize);

    String getStringForPrice(double dealSum);

    String getStringForPriceWithoutCurrencySymbol(double dealSum, int digits);
}

package com.zalridor.android.model;

import android.text.Spannable;

/**
 * A class which is returned when we need to compare two prices
 */

public class PriceChangeAndDiff {

    public PriceChange change;
    public Spannable priceDiff;
    /**
     * Boxed Double, so it can be null. All fields are public and mutable.
     */
    public Double priceDiffInUserCurrency;

    public PriceChangeAndDiff(PriceChange priceChange, Spannable difference, Double priceDiffInUserCurrency) {
        this.change = priceChange;
        this.priceDiff = difference;
        this.priceDiffInUserCurrency = priceDiffInUserCurrency;
    }
}

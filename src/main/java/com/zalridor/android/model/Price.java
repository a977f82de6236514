package com.zalridor.android.model;

/**
 * A interface for product prices
 */

public interface Price {

    int getId();

    String getItemId();

    /**
     * Min and max form a price range, both in the currency from getCurrency.
     */
    double getMinPrice();

    double getMaxPrice();

    Currency getCurrency();

    long getDate();
}

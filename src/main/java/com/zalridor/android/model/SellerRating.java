/*
 * Five seller rating levels, each with a fixed float from 0 for Good to 1 for Bad.
 */
package com.zalridor.android.model;

public enum SellerRating {
    Good(0f),
    NeutralGood(0.5f),
    NeutralBad(0.7f),
    Bad(1f),
    UnknownGood(0.3f);


    private Float value;

    SellerRating(Float value) {
        this.value = value;
    }

    public Float getValue() {
        return value;
    }
}

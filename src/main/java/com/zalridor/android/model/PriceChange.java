package com.zalridor.android.model;

/**
 * An enum class to describe price change state
 */

public enum  PriceChange {
    /**
     * The stored codes match declaration order, so a reorder must keep each getValue unchanged.
     */
    Up(0),
    Neutral(1),
    Down(2);

    private int value;

    PriceChange(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.zalridor.android.data.source.remote.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The cost of one shipping option: amount and its currency code.
 */
public class FreightAmount {

    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("value")
    @Expose
    private double value;

    public String getCurrency() {
        return currency;
    }

    public double getValue() {
        return value;
    }
}

/*
 * One freight option from a shipping response, mapped by Gson from the currency, freightAmount, id
 * and name keys. Any field whose key is missing stays null.
 */
package com.zalridor.android.data.source.remote.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreightResult {

    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("freightAmount")
    @Expose
    private FreightAmount freightAmount;
    /**
     * Because id is an Integer, getId may return null, and unboxing that to int throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public FreightAmount getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(FreightAmount freightAmount) {
        this.freightAmount = freightAmount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

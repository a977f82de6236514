/*
 * Gson model for a shipping response body, holding its freightResult list, which stays null when
 * the key is absent.
 */
package com.zalridor.android.data.source.remote.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Body {

    @SerializedName("freightResult")
    @Expose
    private List<FreightResult> freightResult = null;

    public List<FreightResult> getFreightResult() {
        return freightResult;
    }

    public void setFreightResult(List<FreightResult> freightResult) {
        this.freightResult = freightResult;
    }

}

/*
 * Top-level Gson model of a shipping response: the body with its freight results plus code, cost
 * and success. Boxed types keep absent keys as null rather than 0 or false.
 */
package com.zalridor.android.data.source.remote.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingModel {

    @SerializedName("body")
    @Expose
    private Body body;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("cost")
    @Expose
    private Integer cost;
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    /**
     * An absent success key makes this return null, and using that directly as a condition throws
     * NullPointerException.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}

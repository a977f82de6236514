/*
 * Gson wrapper for a similar-items reply that holds a status string, a message and the list of
 * SimilarItemResponseModel entries.
 */
package com.zalridor.android.data.source.remote.model.gearbest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimilarItemResponseModelResult {

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Starts null and stays null when the reply has no result key, so callers of getResult must
     * check for null before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<SimilarItemResponseModel> result = null;

    @SerializedName("status")
    @Expose
    private String status;

    public String getMsg() {
        return msg;
    }

    public List<SimilarItemResponseModel> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<SimilarItemResponseModel> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

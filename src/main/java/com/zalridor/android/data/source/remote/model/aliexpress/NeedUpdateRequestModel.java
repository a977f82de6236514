/*
 * Holds three strings, min, max and curr, which the constructor sets together and the setters
 * replace one at a time. Nothing compares min with max or checks their format.
 */
package com.zalridor.android.data.source.remote.model.aliexpress;

public class NeedUpdateRequestModel {

    public NeedUpdateRequestModel(String min, String max, String curr) {
        this.min = min;
        this.max = max;
        this.curr = curr;
    }

    public String getCurr() {
        return curr;
    }

    public void setCurr(String curr) {
        this.curr = curr;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    private String min;
    private String max;
    private String curr;
}

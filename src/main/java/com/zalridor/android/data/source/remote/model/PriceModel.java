package com.zalridor.android.data.source.remote.model;

/**
 * One price entry of an item on the server, numbers as strings and date as "yyyy-MM-dd".
 */
public class PriceModel {
    private String date;
    private String min;
    private String max;
    private String price;
    private String curr;

    public String getDate() {
        return date;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getPrice() {
        return price;
    }

    public String getCurr() {
        return curr;
    }
}

package com.zalridor.android.data.source.local.room.entity;

/**
 * Row of the PriceHistoryItemEntity table: the minimum and maximum price of an item on one date,
 * on the web and (when known) in the app.
 */
public class PriceHistoryItemEntity {
    private int id;
    private String itemId;
    private long date;
    private double min;
    private double max;
    private Double maxApp;
    private Double minApp;
    private String currencyCode;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public double getMin() { return min; }
    public void setMin(double min) { this.min = min; }
    public double getMax() { return max; }
    public void setMax(double max) { this.max = max; }
    public Double getMaxApp() { return maxApp; }
    public void setMaxApp(Double maxApp) { this.maxApp = maxApp; }
    public Double getMinApp() { return minApp; }
    public void setMinApp(Double minApp) { this.minApp = minApp; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
}

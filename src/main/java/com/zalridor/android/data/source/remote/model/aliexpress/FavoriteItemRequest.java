/*
 * Carries the data for a favorite-item request: an item, its shop code, two min/max price pairs, a
 * currency and a creation time. The full constructor takes the creation time as epoch milliseconds
 * but stores it only as a date string. The getters and setters then read and write each field
 * without further change.
 */
package com.zalridor.android.data.source.remote.model.aliexpress;

import com.zalridor.android.data.source.remote.model.ItemModelZalridor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FavoriteItemRequest {

    /**
     * Leaves every field null, createdAt included, until the setters fill them.
     */
    public FavoriteItemRequest() {
    }

    /**
     * Prices are taken as strings and stored as given, and nothing checks that min is below max.
     * createdAt is unboxed for setTimeInMillis, so a null value throws NullPointerException here.
     */
    public FavoriteItemRequest(String minprice, String maxprice, String appminprice, String appmaxprice, String currency, Long createdAt, String shop, ItemModelZalridor item) {
        this.maxPrice = maxprice;
        this.minPrice = minprice;
        this.currency = currency;
        this.appMinPrice = appminprice;
        this.appMaxPrice = appmaxprice;
        this.shop = shop;
        this.item = item;
        // Only the date is kept; the time part is written as literal zeros
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 00-00-00.000");
        // Calendar.getInstance uses the default time zone, so the same instant can format to
        // different dates on devices set to different zones.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createdAt);
        this.createdAt = simpleDateFormat.format(calendar.getTime());
    }

    public ItemModelZalridor getItem() {
        return item;
    }

    public String getShop() {
        return shop;
    }

    public String getAppMinPrice() {
        return appMinPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getAppMaxPrice() {
        return appMaxPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setItem(ItemModelZalridor item) {
        this.item = item;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setAppMinPrice(String appMinPrice) {
        this.appMinPrice = appMinPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setAppMaxPrice(String appMaxPrice) {
        this.appMaxPrice = appMaxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Stores the string exactly as given, so a value set here skips the date-only formatting that
     * the constructor applies.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    private ItemModelZalridor item;
    private String shop;
    private String appMinPrice;
    private String minPrice;
    private String appMaxPrice;
    private String maxPrice;
    private String currency;
    private String createdAt;

}

/*
 * Holds one saved favorite as Gson reads it from a server response: the item, its shop code, price
 * bounds, currency, id and a creation timestamp string. getDateSavedInFavorites turns that
 * timestamp into epoch milliseconds. getShop turns the shop code into a Shop value through
 * Shop.fromCode.
 */
package com.zalridor.android.data.source.remote.model.aliexpress;

import com.zalridor.android.data.source.remote.model.ItemModelZalridor;
import com.zalridor.android.util.AppUtils;
import com.zalridor.android.util.Shop;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FavoriteItemResponse {

    @Expose
    @SerializedName("appMaxPrice")
    private String appmaxprice;
    @Expose
    @SerializedName("item")
    private ItemModelZalridor item;
    @Expose
    @SerializedName("maxPrice")
    private String maxprice;
    @Expose
    @SerializedName("minPrice")
    private String minprice;
    @Expose
    @SerializedName("appMinPrice")
    private String appminprice;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("id")
    private Long id;
    /**
     * The JSON key shop is read here as a raw code string; getShop returns the converted form.
     */
    @Expose
    @SerializedName("shop")
    private String shopString;

    public String getShopString() {
        return shopString;
    }

    public void setShopString(String shopString) {
        this.shopString = shopString;
    }

    public String getAppmaxprice() {
        return appmaxprice;
    }

    public void setAppmaxprice(String appmaxprice) {
        this.appmaxprice = appmaxprice;
    }

    public ItemModelZalridor getItem() {
        return item;
    }

    public void setItem(ItemModelZalridor item) {
        this.item = item;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public String getAppminprice() {
        return appminprice;
    }

    public void setAppminprice(String appminprice) {
        this.appminprice = appminprice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDateSavedInFavorites() {
        Date date;
        // Stays 0 when the timestamp cannot be parsed, so a malformed value gives the epoch start
        // instead of an exception. Only ParseException is caught, so a null createdAt throws
        // NullPointerException at replaceAll.
        long timeInMillisExtended = 0;
        try {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            // The Z pattern letter accepts a numeric offset such as +0000 but not a literal Z, so
            // a trailing Z is rewritten first. For example, a value ending in 12:30:15.250Z
            // becomes 12:30:15.250+0000 and parses as UTC.
            String res = createdAt.replaceAll("Z$", "+0000");
            date = s.parse(res);
            Calendar calendar = Calendar.getInstance();
            // The minute, second and millisecond fields below are read in the default time zone.
            calendar.setTimeInMillis(date.getTime());
            // Timestamps falling exactly on the hour get an extra offset
            if (calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0) {
                // For example, a parsed time of 14:00:00.000 matches and is shifted by whatever
                // AppUtils.randomMillisWithinHours(1) returns. A time of 14:00:00.001 is left
                // unchanged.
                calendar.add(Calendar.MILLISECOND, AppUtils.randomMillisWithinHours(1));
            }
            timeInMillisExtended = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMillisExtended;
    }

    /**
     * The conversion runs on every call, so a change made through setShopString shows up on the
     * next getShop.
     */
    public Shop getShop() {
        return Shop.fromCode(shopString);
    }
}

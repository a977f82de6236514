/*
 * Mutable bean for one stored item, made only of private fields with plain getter and setter pairs
 * and no derived values. Boxed fields such as sellerId, priceIdFav, shippingCost and rating stay
 * null until set. The flags and the two loading times are primitives, so they read false or 0 on a
 * new object.
 */
package com.zalridor.android.data.source.local.room.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the ItemEntity table: one AliExpress item as stored on the device.
 */
public class ItemEntity {
    private String itemId;
    private String shortId;
    private String itemUrl;
    /**
     * Starts as an empty ArrayList, so getImages on a new object gives an empty list. setImages
     * may swap in any list, null included, and getImages hands back that same list object, so
     * changes a caller makes to it land in this entity.
     */
    private List<String> images = new ArrayList<>();
    private String itemName;
    private String itemNameEng;
    /**
     * sellerId, storeNum and dateSaved are boxed Long, so null (never set) stays distinct from 0.
     */
    private Long sellerId;
    private Long storeNum;
    private Long dateSaved;
    /**
     * fav, tmall and adultRating default to false on a new object.
     */
    private boolean fav;
    private boolean tmall;
    /**
     * Both loading times are primitive long, so an item that was never loaded reads 0 rather than
     * null.
     */
    private long lastAliexpressLoadingDate;
    private long lastServerLoadingDate;
    /**
     * priceIdFav and priceIdLastSeen are boxed Integer and read null until a setter fills them.
     */
    private Integer priceIdFav;
    private Integer priceIdLastSeen;
    private Double shippingCost;
    private Long orders;
    private Long reviews;
    private Float rating;
    private boolean adultRating;

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getShortId() { return shortId; }
    public void setShortId(String shortId) { this.shortId = shortId; }
    public String getItemUrl() { return itemUrl; }
    public void setItemUrl(String itemUrl) { this.itemUrl = itemUrl; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getItemNameEng() { return itemNameEng; }
    public void setItemNameEng(String itemNameEng) { this.itemNameEng = itemNameEng; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public Long getStoreNum() { return storeNum; }
    public void setStoreNum(Long storeNum) { this.storeNum = storeNum; }
    public Long getDateSaved() { return dateSaved; }
    public void setDateSaved(Long dateSaved) { this.dateSaved = dateSaved; }
    public boolean isFav() { return fav; }
    public void setFav(boolean fav) { this.fav = fav; }
    public boolean isTmall() { return tmall; }
    public void setTmall(boolean tmall) { this.tmall = tmall; }
    public long getLastAliexpressLoadingDate() { return lastAliexpressLoadingDate; }
    public void setLastAliexpressLoadingDate(long date) { this.lastAliexpressLoadingDate = date; }
    public long getLastServerLoadingDate() { return lastServerLoadingDate; }
    public void setLastServerLoadingDate(long date) { this.lastServerLoadingDate = date; }
    public Integer getPriceIdFav() { return priceIdFav; }
    public void setPriceIdFav(Integer priceIdFav) { this.priceIdFav = priceIdFav; }
    public Integer getPriceIdLastSeen() { return priceIdLastSeen; }
    public void setPriceIdLastSeen(Integer priceIdLastSeen) { this.priceIdLastSeen = priceIdLastSeen; }
    public Double getShippingCost() { return shippingCost; }
    public void setShippingCost(Double shippingCost) { this.shippingCost = shippingCost; }
    public Long getOrders() { return orders; }
    public void setOrders(Long orders) { this.orders = orders; }
    public Long getReviews() { return reviews; }
    public void setReviews(Long reviews) { this.reviews = reviews; }
    public Float getRating() { return rating; }
    public void setRating(Float rating) { this.rating = rating; }
    public boolean isAdultRating() { return adultRating; }
    public void setAdultRating(boolean adultRating) { this.adultRating = adultRating; }
}

/*
 * Mutable bean for one similar-item row: it links a parent item id to another item id and keeps
 * that item's shop code, name, image link, prices, currency code, counts, rating, seller id and
 * flags. SimilarItemEntity2 wraps an instance and writes several of these fields through its own
 * setters. Both names for a field therefore end up in the same slot.
 */
package com.zalridor.android.data.source.local.room.entity;

/**
 * Row of the SimilarItemEntity table: an item shown as similar (or identical) to a parent item.
 */
public class SimilarItemEntity {
    /**
     * Primitive int id, 0 on a new object until setId is called.
     */
    private int id;
    private String itemIdParent;
    private String itemIdSimilar;
    /**
     * Holds a shop code string; SimilarItemEntity2.setShop writes Shop.getCode() here.
     */
    private String shop;
    private String itemName;
    private String itemImageUrl;
    /**
     * price, priceMin and realSale are boxed Double and read null when unset. shippingCost below
     * is a primitive double that reads 0.0, so an unset shipping cost and a zero one look the
     * same.
     */
    private Double price;
    private Double priceMin;
    private String currencyCode;
    /**
     * orders, reviews and sellerId are boxed Long and rating is a boxed Float, all null until set.
     */
    private Long orders;
    private Long reviews;
    private Float rating;
    private Long sellerId;
    private double shippingCost;
    private boolean adultRating;
    /**
     * Defaults to false, so a row counts as identical only after setIdentical(true).
     */
    private boolean identical;
    private Double realSale;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getItemIdParent() { return itemIdParent; }
    public void setItemIdParent(String itemIdParent) { this.itemIdParent = itemIdParent; }
    public String getItemIdSimilar() { return itemIdSimilar; }
    public void setItemIdSimilar(String itemIdSimilar) { this.itemIdSimilar = itemIdSimilar; }
    public String getShop() { return shop; }
    public void setShop(String shop) { this.shop = shop; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getItemImageUrl() { return itemImageUrl; }
    public void setItemImageUrl(String itemImageUrl) { this.itemImageUrl = itemImageUrl; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Double getPriceMin() { return priceMin; }
    public void setPriceMin(Double priceMin) { this.priceMin = priceMin; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public Long getOrders() { return orders; }
    public void setOrders(Long orders) { this.orders = orders; }
    public Long getReviews() { return reviews; }
    public void setReviews(Long reviews) { this.reviews = reviews; }
    public Float getRating() { return rating; }
    public void setRating(Float rating) { this.rating = rating; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public double getShippingCost() { return shippingCost; }
    public void setShippingCost(double shippingCost) { this.shippingCost = shippingCost; }
    public boolean isAdultRating() { return adultRating; }
    public void setAdultRating(boolean adultRating) { this.adultRating = adultRating; }
    public boolean isIdentical() { return identical; }
    public void setIdentical(boolean identical) { this.identical = identical; }
    public Double getRealSale() { return realSale; }
    public void setRealSale(Double realSale) { this.realSale = realSale; }
}

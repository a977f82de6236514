/*
 * Pairs a SimilarItemEntity with an optional SellerEntity and CurrencyEntity, and exposes the
 * entity's fields under other names. Each delegate reads or writes the wrapped entity directly, so
 * after setEntity every delegate works on the new object.
 */
package com.zalridor.android.data.source.local.room.entity;

import com.zalridor.android.util.Shop;

/**
 * A SimilarItemEntity row with its seller (when the query joined one) and its resolved currency.
 */
public class SimilarItemEntity2 {
    /**
     * Starts as a fresh SimilarItemEntity so the delegates work without a prior setEntity; after
     * setEntity(null), each delegate throws NullPointerException.
     */
    private SimilarItemEntity entity = new SimilarItemEntity();
    private SellerEntity seller;
    private CurrencyEntity currency;

    public SimilarItemEntity getEntity() { return entity; }
    public void setEntity(SimilarItemEntity entity) { this.entity = entity; }
    public SellerEntity getSeller() { return seller; }
    public void setSeller(SellerEntity seller) { this.seller = seller; }
    public CurrencyEntity getCurrency() { return currency; }
    public void setCurrency(CurrencyEntity currency) { this.currency = currency; }

    public String getItemId() { return entity.getItemIdSimilar(); }
    public String getSourceItemId() { return entity.getItemIdParent(); }
    public String getShopCode() { return entity.getShop(); }
    public String getCurrencyCode() { return entity.getCurrencyCode(); }

    public void setParentItemId(String itemId) { entity.setItemIdParent(itemId); }
    public void setItemId(String itemId) { entity.setItemIdSimilar(itemId); }
    public void setImagePath(String imagePath) { entity.setItemImageUrl(imagePath); }
    public void setName(String name) { entity.setItemName(name); }
    public void setPrice(Double price) { entity.setPrice(price); }
    public void setMinPrice(Double minPrice) { entity.setPriceMin(minPrice); }
    /**
     * Stores shop.getCode() rather than the Shop itself, so a null shop throws
     * NullPointerException.
     */
    public void setShop(Shop shop) { entity.setShop(shop.getCode()); }
    public void setOrders(Long orders) { entity.setOrders(orders); }
    public void setRating(Float rating) { entity.setRating(rating); }
    public void setSellerId(Long sellerId) { entity.setSellerId(sellerId); }
}

package com.zalridor.android.data.source.local.room.entity;

/**
 * A SimilarItemEntity row with its seller (when the query joined one) and its resolved currency.
 */
public class SimilarItemEntity2 {
    private SimilarItemEntity entity;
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
}

/*
 * Mutable bean for one specification row, keyed by a long id and linked to an item id, with a name
 * and a value each kept in two language fields. Every field has a plain getter and setter, and
 * nothing is derived.
 */
package com.zalridor.android.data.source.local.room.entity;

/**
 * Row of the SpecAliEntity table: one specification of an item, name and value in Russian and
 * English.
 */
public class SpecEntity {
    /**
     * A long here, unlike the int ids of the seller, similar-item and search-history rows.
     */
    private long id;
    private String itemId;
    private String nameRu;
    private String nameEn;
    private String valueRu;
    private String valueEn;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getNameRu() { return nameRu; }
    public void setNameRu(String nameRu) { this.nameRu = nameRu; }
    public String getNameEn() { return nameEn; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public String getValueRu() { return valueRu; }
    public void setValueRu(String valueRu) { this.valueRu = valueRu; }
    public String getValueEn() { return valueEn; }
    public void setValueEn(String valueEn) { this.valueEn = valueEn; }
}

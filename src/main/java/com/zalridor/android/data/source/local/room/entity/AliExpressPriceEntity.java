/*
 * Presents a PriceHistoryItemEntity row, together with the currency rows loaded for it, as a
 * Price. Id, item id, date and the min and max prices read and write straight through to the
 * wrapped row, so setEntity changes what every one of those getters returns. On the row the
 * currency is only a code; the full Currency object is kept in the currencies set.
 */
package com.zalridor.android.data.source.local.room.entity;

import com.zalridor.android.model.Currency;
import com.zalridor.android.model.item.Price;

import java.util.HashSet;
import java.util.Set;

/**
 * A PriceHistoryItemEntity row with the CurrencyEntity rows of its currency code.
 */
public class AliExpressPriceEntity implements Price {
    private PriceHistoryItemEntity entity = new PriceHistoryItemEntity();
    /**
     * getCurrency returns this set's first element, so with more than one entry, which one comes
     * back depends on HashSet iteration order.
     */
    private Set<CurrencyEntity> currencies = new HashSet<>();

    public AliExpressPriceEntity() { }

    /**
     * Both app prices are left null.
     */
    public AliExpressPriceEntity(String itemId, long date, double min, double max, Currency currency) { this(itemId, date, min, max, null, null, currency); }

    public AliExpressPriceEntity(String itemId, long date, double min, double max, Double minApp, Double maxApp, Currency currency) { entity.setItemId(itemId); entity.setDate(date); entity.setMin(min); entity.setMax(max); entity.setMinApp(minApp); entity.setMaxApp(maxApp); setCurrency(currency); }

    public PriceHistoryItemEntity getEntity() { return entity; }
    public void setEntity(PriceHistoryItemEntity entity) { this.entity = entity; }
    public Set<CurrencyEntity> getCurrencies() { return currencies; }
    public void setCurrencies(Set<CurrencyEntity> currencies) { this.currencies = currencies; }

    @Override
    public int getId() { return entity.getId(); }

    @Override
    public void setId(int id) { entity.setId(id); }

    @Override
    public String getItemId() { return entity.getItemId(); }

    @Override
    public void setItemId(String itemId) { entity.setItemId(itemId); }

    @Override
    public double getMinPrice() { return entity.getMin(); }

    @Override
    public double getMaxPrice() { return entity.getMax(); }

    @Override
    public long getDate() { return entity.getDate(); }

    @Override
    public void setDate(long date) { entity.setDate(date); }

    /**
     * Throws when no CurrencyEntity was loaded for the row's code.
     */
    @Override
    public Currency getCurrency() { return currencies.iterator().next(); }

    /**
     * The code is always recorded; the set is replaced only for a CurrencyEntity.
     */
    @Override
    public void setCurrency(Currency currency) {
        // A null currency throws NullPointerException here, before the row is touched.
        entity.setCurrencyCode(currency.getCode());
        if (currency instanceof CurrencyEntity) {
            // A new set replaces the old one, so a set handed in earlier through setCurrencies is
            // not modified.
            currencies = new HashSet<>();
            currencies.add((CurrencyEntity) currency);
        }
    }
}

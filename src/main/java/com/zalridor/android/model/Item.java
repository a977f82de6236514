/*
 * Contract for a product item: its id, URL, shop and favourite flag, a full price list, and
 * separate favourite and last-seen prices alongside a saved date.
 */
package com.zalridor.android.model;

import com.zalridor.android.util.Shop;

import java.util.List;

/**
 * A interface for products items
 */

public interface Item {

    String getItemId();

    String getItemURL();

    Shop getShop();

    boolean isFav();

    Price getLastPrice();

    /**
     * Favourite and last-seen prices each have an object setter and a separate id setter, and
     * nothing here keeps the object and the id in step.
     */
    Price getPriceFav();
    void setPriceFav(Price price);
    void setPriceIdFav(Integer priceIdFav);

    Price getPriceLastSeen();
    void setPriceLastSeen(Price price);
    void setPriceIdLastSeen(Integer priceIdLastSeen);

    void set(List<Price> priceList);

    void addOrUpdate(Price price);

    void setDateSaved(Long dataSaved);

    Long getDateSaved();

    void setFav(boolean isFav);
}

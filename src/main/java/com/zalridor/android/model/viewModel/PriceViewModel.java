/*
 * Holds a dated price as a min–max pair in a given Currency, plus a favourite flag. It converts
 * prices into the user's currency or into USD using the currency rates for a Shop. Static helpers
 * pick the highest item, the lowest item, or the lowest above a threshold, or average a price
 * history by max price. It is Parcelable, and the currency is written as a nested Parcelable.
 */
package com.zalridor.android.model.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalridor.android.App;
import com.zalridor.android.data.source.local.room.c.CurrencyEntity;
import com.zalridor.android.model.Currency;
import com.zalridor.android.util.NumberUtils;
import com.zalridor.android.util.Shop;

import java.util.List;

public class PriceViewModel implements Parcelable {

    /**
     * Single-price form: max is set equal to min. SearchItemViewModel.getPriceString then shows
     * one price rather than a range.
     */
    public PriceViewModel(long date, double minPrice, Currency currency) {
        this.date = date;
        this.minPrice = minPrice;
        this.maxPrice = minPrice;
        this.currency = currency;
    }

    public PriceViewModel(long date, double minPrice, double maxPrice, Currency currency) {
        this.date = date;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.currency = currency;
    }

    private long date;

    private double minPrice;
    private double maxPrice;
    private boolean isFav = false;
    private Currency currency;

    public long getDate() {
        return date;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public Currency getCurrency() {
        return currency;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMinPrice(double price) {
        this.minPrice = price;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setFav(boolean fav) {
        this.isFav = fav;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * Reads the user's currency from app preferences on each call. If the codes match, the stored
     * max is returned unchanged. Otherwise the max is divided by this currency's rate for the shop
     * and multiplied by the user currency's rate: max 200, rate 2 and user rate 3 give 100, then
     * 300.
     */
    public double getMaxPriceInUserCurrency(Shop shop) {

        Currency userCurrency = App.getComponent().getPreferences().getCurrencySettings().getUserCurrency();
        if (userCurrency.getCode().equals(currency.getCode()))
            return getMaxPrice();

        double maxPrice = getMaxPrice();
        double maxPriceUsd = maxPrice / currency.getRate(shop);
        maxPrice = maxPriceUsd * userCurrency.getRate(shop);

        return maxPrice;
    }

    /**
     * Uses the same two-step conversion as getMaxPriceInUserCurrency, applied to minPrice.
     */
    public double getMinPriceInUserCurrency(Shop shop) {

        Currency userCurrency = App.getComponent().getPreferences().getCurrencySettings().getUserCurrency();
        if (userCurrency.getCode().equals(currency.getCode()))
            return getMinPrice();

        double minPrice = getMinPrice();
        double maxPriceUsd = minPrice / currency.getRate(shop);
        minPrice = maxPriceUsd * userCurrency.getRate(shop);

        return minPrice;
    }

    /**
     * Only this currency's rate is used: the max is divided by it unless the code is already
     * "USD".
     */
    public double getMaxPriceInUsd(Shop shop) {
        if (currency.getCode().equals("USD"))
            return getMaxPrice();

        double maxPrice = getMaxPrice();
        return maxPrice / currency.getRate(shop);
    }

    /**
     * Returns null for an empty list. The strict > keeps the first of several items that tie on
     * max price.
     */
    static PriceViewModel getMaxItem(List<PriceViewModel> priceHistory) {
        if (priceHistory.size() == 0) return null;

        PriceViewModel max = priceHistory.get(0);
        for (PriceViewModel item : priceHistory) {
            if (item.getMaxPrice() > max.getMaxPrice())
                max = item;
        }
        return max;
    }

    /**
     * Compares max prices and skips any element that is the same object as the last one, since the
     * check is by reference. Element 0 is taken as the start without this check, so a one-item
     * list returns that item even though it is also the last.
     */
    public static PriceViewModel getMinItemExceptLast(List<PriceViewModel> priceHistory) {
        if (priceHistory.size() == 0) return null;
        PriceViewModel min = priceHistory.get(0);
        for (PriceViewModel item : priceHistory) {
            if (item != priceHistory.get(priceHistory.size() - 1)) {
                if (item.getMaxPrice() < min.getMaxPrice())
                    min = item;
            }
        }
        return min;
    }

    /**
     * Starts from the highest item and considers only items whose rounded max price is above
     * moreThanItem's. For maxima 5, 8 and 12 with moreThanItem at 5, the result is 8. If no item
     * is above the threshold, the highest item is returned.
     */
    public static PriceViewModel getMinItemMoreThanItem(List<PriceViewModel> priceHistory, PriceViewModel moreThanItem) {
        if (priceHistory.size() == 0) return null;
        PriceViewModel min = getMaxItem(priceHistory);
        for (PriceViewModel item : priceHistory) {
            if (NumberUtils.round((float) item.getMaxPrice(), 2) <= NumberUtils.round((float) moreThanItem.getMaxPrice(), 2)) continue;
            if (item.getMaxPrice() < min.getMaxPrice())
                min = item;
        }
        return min;
    }

    /**
     * Averages the max prices of items that are not exactly equal to the top max, so every copy of
     * the top value is dropped. For 10, 20, 20 and 30 the result is 50/3 ≈ 16.67. Returns null for
     * an empty list, or when all items share the top price.
     */
    public static Double getAvgMaxAppOrWebPriceExceptMaxItem(List<PriceViewModel> priceHistory) {
        if (priceHistory.size() == 0) return null;

        int count = 0;
        Double sum = 0d;

        double maxPrice = getMaxItem(priceHistory).getMaxPrice();
        for (PriceViewModel item : priceHistory) {
            if (item.getMaxPrice() == maxPrice) continue;
            sum += item.getMaxPrice();
            count++;
        }

        if (count == 0) return null;
        return sum / count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeDouble(this.minPrice);
        dest.writeDouble(this.maxPrice);
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
        // The currency goes last, and the Parcel constructor reads it back with CurrencyEntity's
        // class loader in the same position.
        dest.writeParcelable(this.currency, flags);
    }

    protected PriceViewModel(Parcel in) {
        this.date = in.readLong();
        this.minPrice = in.readDouble();
        this.maxPrice = in.readDouble();
        this.isFav = in.readByte() != 0;
        this.currency = in.readParcelable(CurrencyEntity.class.getClassLoader());
    }

    public static final Creator<PriceViewModel> CREATOR = new Creator<PriceViewModel>() {
        @Override
        public PriceViewModel createFromParcel(Parcel source) {
            return new PriceViewModel(source);
        }

        @Override
        public PriceViewModel[] newArray(int size) {
            return new PriceViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

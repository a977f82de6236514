/*
 * Holds a price range in which minPrice and maxPrice are the outer bounds and startPrice and
 * endPrice are the chosen ends, along with a reliability range whose bounds are fixed at 0 and 100
 * and an optional rating. isDefault compares the chosen ends against those bounds, and reset
 * restores them. The fields cross Parcel boundaries in one fixed order.
 */
package com.zalridor.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Price / seller reliability / rating filter of the search and sales lists (HotFilterDialogFragment edits it in place).
 * Prices are stored in USD; reliability is a percent; a null rating means any rating.
 */
public class Filter implements Parcelable {

    private static final int MIN_RELIABILITY = 0;
    private static final int MAX_RELIABILITY = 100;
    private static final int MIN_PRICE = 0;
    /**
     * Used only by salesFilter; a search filter receives its bounds from the caller.
     */
    private static final int MAX_PRICE = 100000;

    private int minPrice;
    private int maxPrice;
    private int startPrice;
    private int endPrice;
    /**
     * Every constructor except the Parcel one leaves the full reliability range in place.
     */
    private int startReliability = MIN_RELIABILITY;
    private int endReliability = MAX_RELIABILITY;
    private Integer rating;

    /**
     * There is no check that min <= start <= end <= max, and the setters likewise store values as
     * given.
     */
    public Filter(int minPrice, int maxPrice, int startPrice, int endPrice) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.startPrice = startPrice;
        this.endPrice = endPrice;
    }

    public static Filter searchFilter(int minPrice, int maxPrice, int startPrice, int endPrice) {
        return new Filter(minPrice, maxPrice, startPrice, endPrice);
    }

    /**
     * Both ends sit on the bounds 0 and 100000, so a new sales filter reports isDefault as true.
     */
    public static Filter salesFilter() {
        return new Filter(MIN_PRICE, MAX_PRICE, MIN_PRICE, MAX_PRICE);
    }

    public int getMinPrice() { return minPrice; }

    public void setMinPrice(int minPrice) { this.minPrice = minPrice; }

    public int getMaxPrice() { return maxPrice; }

    public void setMaxPrice(int maxPrice) { this.maxPrice = maxPrice; }

    public int getStartPrice() { return startPrice; }

    public void setStartPrice(int startPrice) { this.startPrice = startPrice; }

    public int getEndPrice() { return endPrice; }

    public void setEndPrice(int endPrice) { this.endPrice = endPrice; }

    public int getStartReliability() { return startReliability; }

    public void setStartReliability(int startReliability) { this.startReliability = startReliability; }

    public int getEndReliability() { return endReliability; }

    public void setEndReliability(int endReliability) { this.endReliability = endReliability; }

    public Integer getRating() { return rating; }

    public void setRating(Integer rating) { this.rating = rating; }

    /** True while nothing narrows the list: full price and reliability ranges, any rating. */
    public boolean isDefault() {
        // Example: searchFilter(0, 500, 0, 500) is default; setting endPrice to 300 makes this
        // false until reset moves endPrice back to 500.
        return startPrice == minPrice && endPrice == maxPrice
                && startReliability == MIN_RELIABILITY && endReliability == MAX_RELIABILITY
                && rating == null;
    }

    public void reset() {
        // The ends are restored from the current bounds, so bounds changed through setMinPrice or
        // setMaxPrice are kept.
        startPrice = minPrice;
        endPrice = maxPrice;
        startReliability = MIN_RELIABILITY;
        endReliability = MAX_RELIABILITY;
        rating = null;
    }

    /**
     * Reads in exactly writeToParcel's order. readValue returns null where writeValue stored null,
     * so an unset rating stays null.
     */
    protected Filter(Parcel in) {
        minPrice = in.readInt();
        maxPrice = in.readInt();
        startPrice = in.readInt();
        endPrice = in.readInt();
        startReliability = in.readInt();
        endReliability = in.readInt();
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeInt(startPrice);
        dest.writeInt(endPrice);
        dest.writeInt(startReliability);
        dest.writeInt(endReliability);
        // writeValue rather than writeInt, because rating may be null.
        dest.writeValue(rating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}

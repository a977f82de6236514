/*
 * Models one point on a price chart: a start time, an optional end time, a price and a favourite
 * flag. The fromPrice factories build a point from a PriceViewModel or PriceEntity by taking its
 * max price converted to the user's currency. getMaxItem and getMinItem scan a list for its
 * highest or lowest point. The class is Parcelable, and the write and read methods use one fixed
 * field order.
 */
package com.zalridor.android.model.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalridor.android.data.source.local.room.c.c.PriceEntity;
import com.zalridor.android.util.NumberUtils;
import com.zalridor.android.util.Shop;

import java.util.Date;
import java.util.List;

public class PriceChartViewModel implements Parcelable {

    private boolean isFav = false;
    private long dateStart;
    /**
     * Null means the point has no end time. hasInterval reports this, and the parcel form writes a
     * presence byte before this value.
     */
    private Long dateEnd = null;

    private double price = 0;

    public Long getDateEnd() {
        return dateEnd;
    }

    public long getDateStart() {
        return dateStart;
    }

    public double getPrice() {
        return price;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean hasInterval() {
        return dateEnd != null;
    }

    /**
     * Interval form: the long dateEnd is autoboxed, so hasInterval returns true for points built
     * here.
     */
    public PriceChartViewModel(long dateStart, long dateEnd, double price) {
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.price = price;
    }

    public PriceChartViewModel(long dateStart, double price) {
        this.dateStart = dateStart;
        this.price = price;
    }

    /**
     * Stores the Date as epoch milliseconds via getTime, so dateStart always holds a long
     * whichever constructor is used.
     */
    public PriceChartViewModel(Date dateStart, double price) {
        this.dateStart = dateStart.getTime();
        this.price = price;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDateEnd(Long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setFav(boolean fav) {
        this.isFav = fav;
    }

    public PriceChartViewModel(long dateStart, double price, boolean isFav) {
        this.dateStart = dateStart;
        this.price = price;
        this.isFav = isFav;
    }

    /**
     * Takes the max price converted to the user's currency, so a min–max range becomes its upper
     * bound. The date and fav flag are copied across.
     */
    public static PriceChartViewModel fromPrice(PriceViewModel priceViewModel, Shop shop) {
        return new PriceChartViewModel(priceViewModel.getDate(), priceViewModel.getMaxPriceInUserCurrency(shop), priceViewModel.isFav());
    }

    public static PriceChartViewModel fromPrice(PriceEntity priceEntity, Shop shop) {
        return new PriceChartViewModel(priceEntity.getDate(), priceEntity.getMaxPriceInUserCurrency(shop), priceEntity.isFav());
    }

    /**
     * Returns null for an empty list. Prices are cast to float and compared after
     * NumberUtils.round(…, 2). Because the test is >=, ties go to the later item: for prices 4, 9,
     * 9 the third item is returned.
     */
    public static PriceChartViewModel getMaxItem(List<PriceChartViewModel> priceHistory) {
        if (priceHistory.size() == 0) return null;

        PriceChartViewModel max = priceHistory.get(0);
        for (PriceChartViewModel item : priceHistory) {
            if (NumberUtils.round((float) item.getPrice(), 2) >= NumberUtils.round((float) max.getPrice(), 2))
                max = item;
        }
        return max;
    }

    /**
     * Mirrors getMaxItem with <=, so the last of equally low items wins: for prices 2, 7, 2 the
     * third item is returned.
     */
    public static PriceChartViewModel getMinItem(List<PriceChartViewModel> priceHistory) {
        if (priceHistory.size() == 0) return null;

        PriceChartViewModel min = priceHistory.get(0);
        for (PriceChartViewModel item : priceHistory) {
            if (NumberUtils.round((float) item.getPrice(), 2) <= NumberUtils.round((float) min.getPrice(), 2))
                min = item;
        }
        return min;
    }

    /* Parcelable */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor exactly. dateEnd is preceded by a
        // 0/1 byte so that a null value survives the round trip.
        dest.writeLong(this.dateStart);
        if (this.dateEnd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.dateEnd);
        }
        dest.writeDouble(this.price);
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. A 0 byte restores dateEnd as
     * null.
     */
    protected PriceChartViewModel(Parcel in) {
        this.dateStart = in.readLong();
        if (in.readByte() == 0) {
            this.dateEnd = null;
        } else {
            this.dateEnd = in.readLong();
        }
        this.price = in.readDouble();
        this.isFav = in.readByte() != 0;
    }

    public static final Creator<PriceChartViewModel> CREATOR = new Creator<PriceChartViewModel>() {
        @Override
        public PriceChartViewModel createFromParcel(Parcel source) {
            return new PriceChartViewModel(source);
        }

        @Override
        public PriceChartViewModel[] newArray(int size) {
            return new PriceChartViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

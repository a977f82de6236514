/*
 * Represents one search result shown as a HistoryItem, holding product names, image, a
 * PriceViewModel, counts, rating and the Shop it belongs to. getPriceString formats the price in
 * the user's currency, either as a single amount or as a low–high range built from Spannables. It
 * is Parcelable. Nullable numbers are written with a presence byte, the price as a nested
 * Parcelable, and the shop as its string value.
 */
package com.zalridor.android.model.viewModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.zalridor.android.App;
import com.zalridor.android.model.Currency;
import com.zalridor.android.util.Shop;
import com.zalridor.android.view.custom.FontSpan;
import com.zalridor.android.view.main.history.s.HistoryItem;
import com.zalridor.android.view.main.history.s.ViewModelType;

public class SearchItemViewModel implements Parcelable, HistoryItem {

    /**
     * image starts as an empty string, while the other reference fields start null until a
     * constructor or setter fills them.
     */
    private String image = "";
    private String id;
    private String name;
    private String nameEng;
    private PriceViewModel price;
    /**
     * These are boxed so that "absent" stays distinct from zero. Each one is parcelled with a 0/1
     * presence byte.
     */
    private Long orders, reviewsCount, storeNum, sellerId;
    private Float rating;
    private Shop shop;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getNameEng() {
        return nameEng;
    }

    public Long getOrders() {
        return orders;
    }

    public PriceViewModel getPrice() {
        return price;
    }

    /**
     * Returns an empty Spannable when there is no price. Both amounts are converted with this
     * item's shop, and formatting uses the user currency read from preferences.
     */
    public Spannable getPriceString() {
        if (price == null) {
            return new SpannableString("");
        }

        Currency currency = App.getComponent().getPreferences().getCurrencySettings().getUserCurrency();
        double priceMax = price.getMaxPrice();
        double priceMin = price.getMinPrice();
        double priceMaxTmp = price.getMaxPriceInUserCurrency(getShop());

        // The test uses the unconverted prices. A min of 0, or a min equal to the max, is shown as
        // the single converted max.
        if (priceMin == 0 || priceMin == priceMax) {

            return currency.getSpannableForPrice(priceMaxTmp);

        } else {
            double priceMinTmp = price.getMinPriceInUserCurrency(getShop());
            // Two decimals are used only if both converted ends are under 1000. For 12.5–40 the
            // range keeps two decimals, while for 950–1200 both ends lose them, so the two ends
            // always match.
            int decimals = priceMinTmp < 1000 && priceMaxTmp < 1000 ? 2 : 0;

            Spannable lowPriceFormatted = currency.getSpannableForPrice(priceMinTmp, decimals);
            Spannable highPriceFormatted = currency.getSpannableForPrice(priceMaxTmp, decimals);
            Spannable separator = new SpannableString(" – ");
            // The separator string is three characters long, so the span from 0 to 3 covers all of
            // it. The separator is drawn in Roboto at the display font size.
            separator.setSpan(new FontSpan("Roboto", App.getComponent().getDisplaySettings().getFontSize()), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return new SpannableStringBuilder(lowPriceFormatted).append(separator).append(highPriceFormatted);
        }

    }

    /**
     * Works like the no-argument overload, but the caller picks the decimals and the separator is
     * appended as plain text without a FontSpan.
     */
    public Spannable getPriceString(int decimals) {
        if (price == null) {
            return new SpannableString("");
        }

        Currency currency = App.getComponent().getPreferences().getCurrencySettings().getUserCurrency();
        double priceMax = price.getMaxPrice();
        double priceMin = price.getMinPrice();
        //price converted to the user's currency
        double priceMaxTmp = price.getMaxPriceInUserCurrency(getShop());

        if (priceMin == 0 || priceMin == priceMax) {

            return currency.getSpannableForPrice(priceMaxTmp, decimals);

        } else {
            Spannable lowPriceFormatted = currency.getSpannableForPrice(price.getMinPriceInUserCurrency(getShop()), decimals);
            Spannable highPriceFormatted = currency.getSpannableForPrice(priceMaxTmp, decimals);
            return new SpannableStringBuilder()
                    .append(lowPriceFormatted)
                    .append(" – ")
                    .append(highPriceFormatted);
        }

    }

    public Float getRating() {
        return rating;
    }

    public Long getReviewsCount() {
        return reviewsCount;
    }

    public Long getSellerId() {
        return sellerId;
    }

    public Shop getShop() {
        return shop;
    }

    public Long getStoreNum() {
        return storeNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public void setOrders(Long orders) {
        this.orders = orders;
    }

    public void setPrice(PriceViewModel price) {
        this.price = price;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public void setReviewsCount(Long reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setStoreNum(Long storeNum) {
        this.storeNum = storeNum;
    }

    @Override
    public ViewModelType getViewModelType() {
        return ViewModelType.SearchItem;
    }

    public SearchItemViewModel() {
    }

    /**
     * sellerId and storeNum are not assigned here. They stay null until their setters are called.
     */
    public SearchItemViewModel(Shop shop, String id, String name, String nameEng, String image, PriceViewModel price, SellerViewModel seller, Double delivery, Long orders, Long reviewsCount, Float rating) {
        this.shop = shop;
        this.id = id;
        this.name = name;
        this.nameEng = nameEng;
        this.image = image;
        this.orders = orders;
        this.reviewsCount = reviewsCount;
        this.rating = rating;
        this.price = price;
    }

    /* Parcelable */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. Each nullable number is preceded by a
        // 0/1 byte, and the reader checks that byte before reading the value.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nameEng);
        dest.writeString(this.image);
        dest.writeParcelable(this.price, flags);
        if (this.orders == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.orders);
        }
        if (this.reviewsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.reviewsCount);
        }
        if (this.rating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.rating);
        }
        if (this.sellerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.sellerId);
        }
        if (this.storeNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.storeNum);
        }

        // The shop is written last as its string value. It is restored through Shop.fromString.
        dest.writeString(this.shop.getValue());
    }

    protected SearchItemViewModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.nameEng = in.readString();
        this.image = in.readString();
        // The price is restored with PriceViewModel's class loader. It is read in the same
        // position where writeParcelable wrote it.
        this.price = in.readParcelable(PriceViewModel.class.getClassLoader());
        if (in.readByte() == 0) {
            this.orders = null;
        } else {
            this.orders = in.readLong();
        }
        if (in.readByte() == 0) {
            this.reviewsCount = null;
        } else {
            this.reviewsCount = in.readLong();
        }
        if (in.readByte() == 0) {
            this.rating = null;
        } else {
            this.rating = in.readFloat();
        }
        if (in.readByte() == 0) {
            this.sellerId = null;
        } else {
            this.sellerId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.storeNum = null;
        } else {
            this.storeNum = in.readLong();
        }

        this.shop = Shop.fromString(in.readString());
    }

    public static final Creator<SearchItemViewModel> CREATOR = new Creator<SearchItemViewModel>() {
        @Override
        public SearchItemViewModel createFromParcel(Parcel source) {
            return new SearchItemViewModel(source);
        }

        @Override
        public SearchItemViewModel[] newArray(int size) {
            return new SearchItemViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

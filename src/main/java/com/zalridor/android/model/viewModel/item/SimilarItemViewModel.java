/*
 * Holds one similar item's identity, name, image, price range, currency, shop and rating figures,
 * and turns the price range into display text. Instances cross Android component boundaries
 * through writeToParcel and the Parcel constructor, which must read fields in exactly the order
 * they were written; each nullable field is preceded by a marker byte, 0 for null and 1 for a
 * value. Both price-string methods read the app-wide selected currency and convert stored prices
 * into it using each currency's rate for this item's shop.
 */
package com.zalridor.android.model.viewModel.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.zalridor.android.App;
import com.zalridor.android.model.Currency;
import com.zalridor.android.util.Shop;
import java.util.Objects;

public class SimilarItemViewModel implements Parcelable {
    /**
     * Lets the Android framework rebuild instances from a Parcel by delegating to the protected
     * Parcel constructor.
     */
    public static final Creator<SimilarItemViewModel> CREATOR = new Creator<SimilarItemViewModel>() {
        @Override
        public SimilarItemViewModel createFromParcel(Parcel in) {
            return new SimilarItemViewModel(in);
        }

        @Override
        public SimilarItemViewModel[] newArray(int size) {
            return new SimilarItemViewModel[size];
        }
    };
    private String id;
    private String itemName;
    private String image;
    /**
     * Both prices are stored in the item's own currency and converted only when formatted; either
     * may be null.
     */
    private Double priceMin;
    private Double priceMax;
    private Currency currency;
    private Shop shop;
    private Integer sellerRating;
    private Long orders;
    private Long reviewsCount;
    private Float rating;

    public SimilarItemViewModel(Shop shop, String id, String itemName, String image, Double priceMin, Double priceMax, Currency currency, Integer sellerRating, Long orders, Long reviewsCount, Float rating) {
        this.shop = shop;
        this.id = id;
        this.itemName = itemName;
        this.image = image;
        this.priceMin = priceMin;
        this.priceMax = priceMax;
        this.currency = currency;
        this.sellerRating = sellerRating;
        this.orders = orders;
        this.reviewsCount = reviewsCount;
        this.rating = rating;
    }

    /**
     * Mirrors writeToParcel step by step. Reading one field too many or too few shifts every later
     * read onto the wrong bytes.
     */
    protected SimilarItemViewModel(Parcel in) {
        id = in.readString();
        itemName = in.readString();
        image = in.readString();
        if (in.readByte() == 0) {
            priceMin = null;
        } else {
            priceMin = in.readDouble();
        }
        if (in.readByte() == 0) {
            priceMax = null;
        } else {
            priceMax = in.readDouble();
        }
        if (in.readByte() == 0) {
            currency = null;
        } else {
            currency = in.readParcelable(Currency.class.getClassLoader());
        }
        // The shop travels as its key string and is rebuilt through Shop.fromCode rather than
        // parcelled itself.
        shop = Shop.fromCode(in.readString());
        if (in.readByte() == 0) {
            sellerRating = null;
        } else {
            sellerRating = in.readInt();
        }
        if (in.readByte() == 0) {
            orders = null;
        } else {
            orders = in.readLong();
        }
        if (in.readByte() == 0) {
            reviewsCount = null;
        } else {
            reviewsCount = in.readLong();
        }
        if (in.readByte() == 0) {
            rating = null;
        } else {
            rating = in.readFloat();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match rather than instanceof, so a subclass instance is never equal
        // to a plain SimilarItemViewModel.
        if (o == null || SimilarItemViewModel.class != o.getClass()) return false;

        SimilarItemViewModel that = (SimilarItemViewModel) o;

        // Only id, priceMax and sellerRating are compared, so two items differing in name, image
        // or ratings still count as equal.
        return Objects.equals(this.id, that.id) &&
               Objects.equals(this.priceMax, that.priceMax) &&
               Objects.equals(this.sellerRating, that.sellerRating);
    }

    @Override
    public int hashCode() {
        // Hashing id alone stays consistent with equals, because any two equal objects share the
        // same id.
        return id != null ? id.hashCode() : 0;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Float getCurrencyRate() {
        // Needs currency to be set; the rate is looked up for this item's shop, so the same
        // currency can yield different rates per shop.
        return (currency.getRate(shop));
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getItemName() {
        return itemName;
    }

    public Long getOrders() {
        return orders;
    }

    public Double getPriceMax() {
        return priceMax;
    }

    public Double getPriceMin() {
        return priceMin;
    }

    public Spannable getPriceString() {
        // With no maximum price there is nothing to show, so an empty spannable is returned
        // instead of a range.
        if (priceMax == null) {
            return new SpannableString("");
        }

        Currency targetCurrency = App.getInstance()
            .getAppComponent().getCurrencyInfo().getCurrency();
        double priceMaxValue = priceMax;
        // Convert from the item's currency into the selected currency
        if (!targetCurrency.getCode().equals(getCurrency().getCode())) {
            // Converts by dividing by the item currency's rate and multiplying by the target's.
            // For example, 20 at an item rate of 2 and a target rate of 3 gives 20 / 2 * 3 = 30.
            // Both rates are narrowed to float first.
            priceMaxValue = (priceMax.doubleValue() / getCurrency().getRate(shop).floatValue()) * targetCurrency.getRate(shop).floatValue();
        }

        // A single price is shown when the maximum is zero, equals the minimum, or no minimum
        // exists. The zero and equality checks use the unconverted stored values.
        if (priceMax.doubleValue() == 0 || priceMax.equals(priceMin) || priceMin == null) {
            return targetCurrency.getSpannableForPrice(priceMaxValue);
        }

        double priceMinValue = priceMin;
        if (!targetCurrency.getCode().equals(getCurrency().getCode())) {
            priceMinValue = (priceMin.doubleValue() / getCurrency().getRate(shop).floatValue()) * targetCurrency.getRate(shop).floatValue();
        }

        // Both ends use the same number of decimals: 2 only when both converted values are below
        // 1000, otherwise 0. So 5.5–12 keeps cents, while 800–1200 shows whole numbers on both
        // sides.
        Spannable priceMinString = targetCurrency.getSpannableForPrice(
            priceMinValue,
            (priceMinValue < 1000 && priceMaxValue < 1000) ? 2 : 0);
        Spannable priceMaxString = targetCurrency.getSpannableForPrice(
            priceMaxValue,
            (priceMinValue < 1000 && priceMaxValue < 1000) ? 2 : 0);
        // Joins the two formatted prices with an en dash surrounded by spaces.
        return new SpannableStringBuilder()
            .append(priceMinString)
            .append(" \u2013 ")
            .append(priceMaxString);
    }

    public Float getRating() {
        return rating;
    }

    public Long getReviewsCount() {
        return reviewsCount;
    }

    public Integer getSellerRating() {
        return sellerRating;
    }

    public Shop getShop() {
        return shop;
    }

    /**
     * Follows the same conversion and single-price rules as getPriceString, but for a range it
     * formats bare numbers and adds the currency's short symbol once for the whole range.
     */
    public Spannable getShortPriceString() {
        if (priceMax == null) {
            return new SpannableString("");
        }
        Currency targetCurrency = App.getInstance()
            .getAppComponent().getCurrencyInfo().getCurrency();
        double priceMaxValue = priceMax;
        // Convert from the item's currency into the selected currency
        if (!targetCurrency.getCode().equals(getCurrency().getCode())) {
            priceMaxValue = (priceMax.doubleValue() / getCurrency().getRate(shop).floatValue()) * targetCurrency.getRate(shop).floatValue();
        }

        if (priceMax.doubleValue() == 0 || priceMax.equals(priceMin) || priceMin == null) {
            return targetCurrency.getSpannableForPrice(priceMaxValue);
        }

        double priceMinValue = priceMin;
        if (!targetCurrency.getCode().equals(getCurrency().getCode())) {
            priceMinValue = (priceMin.doubleValue() / getCurrency().getRate(shop).floatValue()) * targetCurrency.getRate(shop).floatValue();
        }

        // The decimal rule matches getPriceString: 2 digits only when both converted ends are
        // below 1000.
        String priceMinString = targetCurrency.getStringForPriceWithoutCurrencySymbol(
            priceMinValue,
            (priceMinValue < 1000 && priceMaxValue < 1000) ? 2 : 0);
        String priceMaxString = targetCurrency.getStringForPriceWithoutCurrencySymbol(
            priceMaxValue,
            (priceMinValue < 1000 && priceMaxValue < 1000) ? 2 : 0);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder()
            .append(priceMinString)
            .append(" \u2013 ")
            .append(priceMaxString);

        // The symbol goes before the range, or after it with a separating space, depending on the
        // currency's symbol placement flag.
        String res = targetCurrency.isSymbolIsInFront() ?
                     targetCurrency.getShortSymbol() + stringBuilder :
                     stringBuilder + " " + targetCurrency.getShortSymbol();
        // String concatenation turned the builder into plain text, so the returned SpannableString
        // carries no spans.
        return new SpannableString(res);
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String value) {
        this.image = value;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOrders(Long orders) {
        this.orders = orders;
    }

    public void setPriceMax(Double priceMax) {
        this.priceMax = priceMax;
    }

    public void setPriceMin(Double priceMin) {
        this.priceMin = priceMin;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public void setReviewsCount(Long reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public void setSellerRating(Integer sellerRating) {
        this.sellerRating = sellerRating;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(itemName);
        dest.writeString(image);
        if (priceMin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(priceMin);
        }
        if (priceMax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(priceMax);
        }
        if (currency == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // The currency is written as a nested Parcelable with the same flags, and only after
            // its presence byte of 1.
            dest.writeParcelable(currency, flags);
        }
        // Only the shop's code is written, so shop must be non-null here. Reading rebuilds it
        // through Shop.fromCode.
        dest.writeString(shop.getCode());
        if (sellerRating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sellerRating);
        }
        if (orders == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(orders);
        }
        if (reviewsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(reviewsCount);
        }
        // The rating is written last, so it is also the last value the Parcel constructor reads.
        if (rating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(rating);
        }
    }
}

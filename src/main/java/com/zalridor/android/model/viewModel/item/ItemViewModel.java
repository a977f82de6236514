/*
 * Holds one shop item's details and price history, shown in recycler lists and passed between
 * Android components as a Parcelable. The price accessors read the stored list through getPrices,
 * which can drop outlier entries, and getLastPrice, the chart, the change indicator and the price
 * strings all build on that filtered list. A change to the filter therefore shifts every one of
 * them. The chart and change logic also consult isFav and priceFav, and user-currency conversion
 * goes through the shop field. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.zalridor.android.model.viewModel.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import androidx.core.content.res.ResourcesCompat;

import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.model.Currency;
import com.zalridor.android.model.PriceChange;
import com.zalridor.android.model.PriceChangeAndDiff;
import com.zalridor.android.model.viewModel.RecyclerItemViewModelType;
import com.zalridor.android.model.viewModel.ReviewViewModel;
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel;
import com.zalridor.android.util.AppUtils;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.firebase.RemoteConfigManager;
import com.zalridor.android.view.custom.FontSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Reports itself to recycler adapters as RecyclerItemViewModelType.HistoryItem.
 */
public class ItemViewModel implements Parcelable, BaseRecyclerItemViewModel {

    private String id;
    private String name;
    private String nameEng;
    /**
     * The list fields start as empty lists, but the setters and constructors store whatever
     * reference they are given, null included.
     */
    private List<String> images = new ArrayList<>();
    private Double shipping;
    private Long orders;
    private Long reviewsCount;
    private Float rating;
    private boolean isFav = false;
    private boolean adult = false;
    private Double priceAverage;
    /**
     * Raw price history, oldest first as the code treats it: the last entry is taken as the
     * current price. Read it through getPrices rather than directly.
     */
    private List<PriceViewModel> prices = new ArrayList<>();
    private PriceViewModel priceFav;
    private PriceViewModel priceLastSeen;
    private SellerViewModel seller;
    private List<ReviewViewModel> reviews = new ArrayList<>();
    private List<FeedbackViewModel> feedbacks = new ArrayList<>();
    private List<SimilarItemViewModel> similarItems = new ArrayList<>();
    private Long dateSaved;
    private Shop shop;

    /**
     * These load flags change only through their setters and the parcel; nothing in this class
     * reads them.
     */
    private boolean mainInfoLoaded = false;
    private boolean extraInfoLoaded = false;

    public ItemViewModel() {

    }

    /**
     * Builds chart points from the filtered prices by merging consecutive entries with equal max
     * price into one point. It marks the favourite point and caps long histories at eleven points.
     */
    public List<PriceChartViewModel> getChartItems() {
        List<PriceViewModel> prices = getPrices();
        List<PriceChartViewModel> result = new ArrayList<>();
        // With fewer than three prices there is no real history. The result is either empty or,
        // when the remote flag is on, a flat five-point line at the last price.
        if (prices.size() < 3) {
            PriceViewModel lastPrice = getLastPrice();
            if (lastPrice != null) {
                if (RemoteConfigManager.showFakePriceHistory) {
                    Calendar calendar = Calendar.getInstance();

                    double price = lastPrice.getMaxPriceInUserCurrency(getShop());

                    // Starts four days back and steps one day at a time, giving points from four
                    // days ago through today.
                    calendar.add(Calendar.DATE, -4);
                    result.add(new PriceChartViewModel(calendar.getTimeInMillis(), price));

                    calendar.add(Calendar.DATE, 1);
                    result.add(new PriceChartViewModel(calendar.getTimeInMillis(), price));

                    calendar.add(Calendar.DATE, 1);
                    result.add(new PriceChartViewModel(calendar.getTimeInMillis(), price));

                    calendar.add(Calendar.DATE, 1);
                    result.add(new PriceChartViewModel(calendar.getTimeInMillis(), price));

                    calendar.add(Calendar.DATE, 1);
                    result.add(new PriceChartViewModel(calendar.getTimeInMillis(), price));
                }
            }
            return result;
        }
        PriceViewModel lastPriceItem = null;
        for (PriceViewModel price : prices) {
            if (result.size() == 0) {
                // add first item
                result.add(new PriceChartViewModel(price.getDate(), price.getMaxPriceInUserCurrency(getShop())));
            } else {
                if (price.getMaxPrice() == lastPriceItem.getMaxPrice()) {
                    // same price as on the previous point: extend that point unless it starts on the same day
                    if (!AppUtils.INSTANCE.isSameDay(result.get(result.size() - 1).getDateStart(), price.getDate())) {
                        result.get(result.size() - 1).setDateEnd(price.getDate());
                    }
                    continue;
                }
                // price changed, add a new point
                result.add(new PriceChartViewModel(price.getDate(), price.getMaxPriceInUserCurrency(getShop())));
            }
            lastPriceItem = price;
        }

        // If merging leaves fewer than three points, the chart falls back to one point per raw
        // price so the line still has shape.
        if (result.size() < 3) {
            result.clear();
            for (PriceViewModel price : prices) {
                result.add(PriceChartViewModel.fromPrice(price, getShop()));
            }
        }

        // Only the first point whose range contains the favourite timestamp is flagged, because of
        // the break.
        if (isFav() && priceFav != null) {
            for (PriceChartViewModel priceChartViewModel : result) {
                if (AppUtils.INSTANCE.isTimestampInChartRange(priceFav.getDate(), priceChartViewModel)) {
                    priceChartViewModel.setFav(true);
                    break;
                }
            }
        }

        // Example with 15 points: the last ten are indices 5–14, and the leading point is either
        // the minimum of indices 0–4, when it is strictly cheaper than the last ten's minimum, or
        // index 4. The result has 11 points.
        if (result.size() > 11) {
            List<PriceChartViewModel> result2 = new ArrayList<>();
            PriceChartViewModel minItem = PriceChartViewModel.getMinItem(result.subList(0, result.size() - 10));
            PriceChartViewModel minLast10 = PriceChartViewModel.getMinItem(result.subList(Math.max(result.size() - 10, 0), result.size()));
            if (minItem.getPrice() < minLast10.getPrice()) {
                result2.add(minItem);
            } else {
                result2.add(result.get(result.size() - 11));
            }
            result2.addAll(result.subList(Math.max(result.size() - 10, 0), result.size()));
            return result2;
        }
        return result;
    }

    public Long getDateSaved() {
        return dateSaved;
    }

    public List<FeedbackViewModel> getFeedbacks() {
        return feedbacks;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns an empty string rather than null when there are no images.
     */
    public String getImage() {
        return images.size() > 0 ? images.get(0) : "";
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Returns null when the filtered list is empty, so dropped outliers can never be the last
     * price.
     */
    public PriceViewModel getLastPrice() {
        List<PriceViewModel> prices = getPrices();
        if (prices.size() == 0) return null;
        return prices.get(prices.size() - 1);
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

    /**
     * Returned in the price's own currency, not converted to the user's currency.
     */
    public Double getPrice() {
        PriceViewModel lastPrice = getLastPrice();
        if (lastPrice == null) return null;
        return lastPrice.getMaxPrice();
    }

    /**
     * Returns the direction, formatted amount and signed difference, in user currency, between the
     * current price and a reference price. Fewer than three filtered prices always gives Neutral
     * with zero.
     */
    public PriceChangeAndDiff getPriceChange() {
        PriceViewModel lastPrice = getLastPrice();
        List<PriceViewModel> prices = getPrices();

        final Double DOUBLE_ZERO = 0d;

        if (lastPrice == null || prices.size() < 3) {
            return new PriceChangeAndDiff(PriceChange.Neutral, new SpannableString(""), DOUBLE_ZERO);
        }

        Currency currency = App.getInstance().getAppComponent().getCurrencyInfo().getCurrency();

        Double lastAndAvgPriceDiff = null;
        Spannable spannableResult = null;
        PriceChange changeResult = null;
        // When the item was favourited on the same day as the current price, the reference is the
        // most recent earlier price that differs. Otherwise it is a minimum from the history.
        if (isFav && priceFav != null && AppUtils.INSTANCE.isSameDay(lastPrice.getDate(), priceFav.getDate())) {
            List<PriceViewModel> tmp_prices = new ArrayList<>(prices.subList(0, prices.size()));
            Collections.reverse(tmp_prices);
            for (PriceViewModel price : tmp_prices) {
                // Entries with the same max price as the current one are skipped.
                if (price.getMaxPrice() == lastPrice.getMaxPrice()) continue;

                lastAndAvgPriceDiff = lastPrice.getMaxPriceInUserCurrency(getShop()) - price.getMaxPriceInUserCurrency(getShop());
                // The walk stops at the first entry whose difference survives currency rounding.
                // If every differing entry rounds to zero, the diff left is the oldest one and the
                // result becomes Neutral below.
                if (currency.roundPrice(lastAndAvgPriceDiff) != 0) {
                    break;
                }
            }
            // Still null means every entry matched the current max price.
            if (lastAndAvgPriceDiff == null)
                return new PriceChangeAndDiff(PriceChange.Neutral, new SpannableString(""), DOUBLE_ZERO);

            spannableResult = currency.getSpannableForPriceChange(Math.abs(lastAndAvgPriceDiff));

            if (currency.roundPrice(lastAndAvgPriceDiff) == 0)
                changeResult = PriceChange.Neutral;
            else if (lastAndAvgPriceDiff > 0)
                changeResult = PriceChange.Up;
            else
                changeResult = PriceChange.Down;
        } else {
            // Compares against the item chosen by getMinItemExceptLast. A positive difference
            // means the price is above that minimum, so Up.
            PriceViewModel minItem = PriceViewModelKt.getMinItemExceptLast(prices);
            lastAndAvgPriceDiff = lastPrice.getMaxPriceInUserCurrency(getShop()) - minItem.getMaxPriceInUserCurrency(getShop());
            spannableResult = currency.getSpannableForPriceChange(Math.abs(lastAndAvgPriceDiff));

            if (currency.roundPrice(lastAndAvgPriceDiff) == 0)
                changeResult = PriceChange.Neutral;
            else if (lastAndAvgPriceDiff > 0)
                changeResult = PriceChange.Up;
            else
                changeResult = PriceChange.Down;

            // When the current price equals the minimum after rounding, a second candidate from
            // getMinItemMoreThanItem is tried. If one exists the change is marked Down and the
            // amount is recomputed against it.
            if (changeResult == PriceChange.Neutral) { // search second min
                minItem = PriceViewModelKt.getMinItemMoreThanItem(prices, minItem);
                if (minItem != null) {
                    changeResult = PriceChange.Down;
                    lastAndAvgPriceDiff = lastPrice.getMaxPriceInUserCurrency(getShop()) - minItem.getMaxPriceInUserCurrency(getShop());
                    spannableResult = currency.getSpannableForPriceChange(Math.abs(lastAndAvgPriceDiff));
                }
            }

            // Rounding is rechecked so an amount that displays as zero is never shown with an
            // arrow.
            if (currency.roundPrice(lastAndAvgPriceDiff) == 0)
                changeResult = PriceChange.Neutral;

        }

        return new PriceChangeAndDiff(changeResult, spannableResult, lastAndAvgPriceDiff);
    }

    /**
     * Same reference selection as getPriceChange, but in USD and without currency rounding or the
     * three-price minimum. The numbers stay comparable across user currencies.
     */
    public double getPriceChangeDouble() {
        PriceViewModel lastPrice = getLastPrice();
        if (lastPrice == null) {
            return 0;
        }

        List<PriceViewModel> prices = getPrices();

        Double lastAndAvgPriceDiff = null;
        if (isFav && priceFav != null && AppUtils.INSTANCE.isSameDay(lastPrice.getDate(), priceFav.getDate())) {
            List<PriceViewModel> tmp_prices = new ArrayList<>(prices.subList(0, prices.size()));
            Collections.reverse(tmp_prices);
            for (PriceViewModel price : tmp_prices) {
                if (price.getMaxPrice() == lastPrice.getMaxPrice()) continue;

                lastAndAvgPriceDiff = lastPrice.getMaxPriceInUsd(getShop()) - price.getMaxPriceInUsd(getShop());
                // Any nonzero USD difference stops the walk, so a tiny difference counts here even
                // where getPriceChange would round it away.
                if (lastAndAvgPriceDiff != 0) {
                    break;
                }
            }
            // No differing entry yields 0.
            if (lastAndAvgPriceDiff == null) return 0;
        } else {
            PriceViewModel minItem = PriceViewModelKt.getMinItemExceptLast(prices);
            lastAndAvgPriceDiff = lastPrice.getMaxPriceInUsd(getShop()) - minItem.getMaxPriceInUsd(getShop());
            if (lastAndAvgPriceDiff == 0) {
                minItem = PriceViewModelKt.getMinItemMoreThanItem(prices, minItem);
                if (minItem != null) {
                    lastAndAvgPriceDiff = lastPrice.getMaxPriceInUsd(getShop()) - minItem.getMaxPriceInUsd(getShop());
                }
            }
        }

        return lastAndAvgPriceDiff.doubleValue();
    }

    public PriceViewModel getPriceFav() {
        return priceFav;
    }

    public PriceViewModel getPriceLastSeen() {
        return priceLastSeen;
    }

    /**
     * Builds the display price from the current entry: a single amount, or a "min – max" range
     * when a minimum exists and differs from the maximum.
     */
    public Spannable getPriceString() {
        PriceViewModel lastPrice = getLastPrice();
        if (lastPrice == null) return new SpannableString("");

        Currency currency = App.getInstance().getAppComponent().getCurrencyInfo().getCurrency();

        double maxPrice = lastPrice.getMaxPrice();
        double minPrice = lastPrice.getMinPrice();
        double maxPriceInUserCurrency = lastPrice.getMaxPriceInUserCurrency(getShop());

        // A minimum of 0 is treated as absent, so a single price is shown.
        if (minPrice == 0 || minPrice == maxPrice) {
            Spannable maxPriceSpannable = currency.getSpannableForPrice(maxPriceInUserCurrency);
            return maxPriceSpannable;
        }
        double minPriceInUserCurrency = lastPrice.getMinPriceInUserCurrency(getShop());

        // The approximation level passed to Currency is 2 only when both ends are below 1000 in
        // user currency. For example, 12.5–30 uses 2, while 950–1200 uses 0.
        int aproxLevel = 0;
        if (minPriceInUserCurrency < 1000d && maxPriceInUserCurrency < 1000d) aproxLevel = 2;
        Spannable minPriceSpannable = currency.getSpannableForPrice(minPriceInUserCurrency, aproxLevel);
        Spannable maxPriceSpannable = currency.getSpannableForPrice(maxPriceInUserCurrency, aproxLevel);

        Spannable simb = new SpannableString(" – ");
        // The span covers all three characters of the separator, space, dash and space, so it
        // renders in Roboto regular whatever font the price spans use.
        simb.setSpan(new FontSpan("Roboto", ResourcesCompat.getFont(App.getInstance(), R.font.roboto_regular)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder sp = new SpannableStringBuilder(minPriceSpannable).append(simb).append(maxPriceSpannable);
        return sp;
    }

    // drops prices that exceed the reference price by more than the configured percentage
    public List<PriceViewModel> getPrices() {
        // A null list is replaced by a stored empty list, so later reads and callers get a
        // non-null list.
        if (prices == null) {
            prices = new ArrayList<>();
            return prices;
        }
        List<PriceViewModel> result = new ArrayList<>();
        // Empty or unfiltered cases return the field itself, so callers that modify it change the
        // stored history.
        if (prices.size() == 0) return prices;
        PriceViewModel lastPrice = prices.get(prices.size() - 1);
        Double avgPrice = null;
        // If the last entry is from today, its max price is the reference. Otherwise an average
        // from PriceViewModelKt, which excludes the max item, is used.
        if (lastPrice != null && AppUtils.INSTANCE.isSameDayAsToday(lastPrice.getDate()))
            avgPrice = lastPrice.getMaxPrice();
        else
            avgPrice = PriceViewModelKt.getAvgMaxAppOrWebPriceExceptMaxItem(prices);
        // Filtering only applies when the reference divided by the shop's currency rate exceeds
        // 12; cheaper items keep every price.
        if (avgPrice != null && lastPrice.getCurrency() != null && avgPrice / lastPrice.getCurrency().getRate(shop) > 12) {
            // Example: with maxDeviationPercent 20 the factor is 100 / 80 = 1.25. A reference of
            // 40 keeps only prices strictly below 50.
            double factor = 100 / (100d - RemoteConfigManager.maxDeviationPercent);
            for (PriceViewModel price : prices) {
                if (price.getMaxPrice() < avgPrice * factor) {
                    result.add(price);
                }
            }
        } else {
            result = prices;
        }
        return result;
    }

    public Float getRating() {
        return rating;
    }

    public List<ReviewViewModel> getReviews() {
        return reviews;
    }

    public Long getReviewsCount() {
        return reviewsCount;
    }

    public SellerViewModel getSeller() {
        return seller;
    }

    public Double getShipping() {
        return shipping;
    }

    public Shop getShop() {
        return shop;
    }

    public List<SimilarItemViewModel> getSimilarItems() {
        return similarItems;
    }

    @Override
    public RecyclerItemViewModelType getViewModelType() {
        return RecyclerItemViewModelType.HistoryItem;
    }

    /**
     * Requires more than three prices, or any price when fake history is enabled, matching when
     * getChartItems has something to draw.
     */
    public boolean hasPricesToDisplay() {
        List<PriceViewModel> prices = getPrices();
        return prices.size() > 3 || ((prices.size() > 0) && RemoteConfigManager.showFakePriceHistory);
    }

    public boolean isExtraInfoLoaded() {
        return extraInfoLoaded;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public Double getPriceAverage() {
        return priceAverage;
    }

    public void setPriceAverage(Double priceAverage) {
        this.priceAverage = priceAverage;
    }

    public boolean isMainInfoLoaded() {
        return mainInfoLoaded;
    }

    public void setDateSaved(Long dateSaved) {
        this.dateSaved = dateSaved;
    }

    public void setExtraInfoLoaded(boolean extraInfoLoaded) {
        this.extraInfoLoaded = extraInfoLoaded;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setFeedbacks(List<FeedbackViewModel> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMainInfoLoaded(boolean mainInfoLoaded) {
        this.mainInfoLoaded = mainInfoLoaded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public void setPriceFav(PriceViewModel priceFav) {
        this.priceFav = priceFav;
    }

    public void setPriceLastSeen(PriceViewModel priceLastSeen) {
        this.priceLastSeen = priceLastSeen;
    }

    public void setPrices(List<PriceViewModel> prices) {
        this.prices = prices;
    }

    public void setReviews(List<ReviewViewModel> reviews) {
        this.reviews = reviews;
    }

    public void setSeller(SellerViewModel seller) {
        this.seller = seller;
    }

    public void setShipping(Double shipping) {
        this.shipping = shipping;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setSimilarItems(List<SimilarItemViewModel> similarItems) {
        this.similarItems = similarItems;
    }

    /**
     * Same range logic as getPriceString(), but the caller fixes the approximation level for every
     * case.
     */
    public Spannable getPriceString(int aproxLevel) {
        PriceViewModel lastPrice = getLastPrice();
        if (lastPrice == null) return new SpannableString("");

        Currency currency = App.getInstance().getAppComponent().getCurrencyInfo().getCurrency();

        double maxPrice = lastPrice.getMaxPrice();
        double minPrice = lastPrice.getMinPrice();
        double maxPriceInUserCurrency = lastPrice.getMaxPriceInUserCurrency(getShop());

        if (minPrice == 0 || minPrice == maxPrice) {
            Spannable maxPriceSpannable = currency.getSpannableForPrice(maxPriceInUserCurrency, aproxLevel);
            return maxPriceSpannable;
        }

        Spannable minPriceSpannable = currency.getSpannableForPrice(lastPrice.getMinPriceInUserCurrency(getShop()), aproxLevel);
        Spannable maxPriceSpannable = currency.getSpannableForPrice(maxPriceInUserCurrency, aproxLevel);

        // This separator is plain text with no font span, unlike the one in getPriceString().
        SpannableStringBuilder sp = new SpannableStringBuilder().append(minPriceSpannable).append(" – ").append(maxPriceSpannable);
        return sp;
    }

    /**
     * Leaves seller, shipping, orders, review count and rating unset; reviews keeps its empty-list
     * initializer. The lists are stored by reference.
     */
    public ItemViewModel(Shop shop, String id, String name, String nameEng, List<String> images, boolean isFav, List<PriceViewModel> prices, PriceViewModel priceFav, PriceViewModel priceLastSeen, List<FeedbackViewModel> feedbacks, List<SimilarItemViewModel> similarItems, Long dateSaved) {
        this.shop = shop;
        this.id = id;
        this.name = name;
        this.nameEng = nameEng;
        this.images = images;
        this.prices = prices;
        this.priceFav = priceFav;
        this.priceLastSeen = priceLastSeen;
        this.isFav = isFav;
        this.feedbacks = feedbacks;
        this.similarItems = similarItems;
        this.dateSaved = dateSaved;
    }

    /**
     * Sets everything except the adult flag, the average price and the two load flags, which keep
     * their defaults.
     */
    public ItemViewModel(Shop shop, String id, String name, String nameEng, List<String> images, boolean isFav, List<PriceViewModel> prices, PriceViewModel priceFav, PriceViewModel priceLastSeen, SellerViewModel seller, List<ReviewViewModel> reviews, List<FeedbackViewModel> feedbacks, List<SimilarItemViewModel> similarItems, Long dateSaved, Double shipping, Long orders, Long reviewsCount, Float rating) {
        this.shop = shop;
        this.id = id;
        this.name = name;
        this.nameEng = nameEng;
        this.images = images;
        this.isFav = isFav;
        this.prices = prices;
        this.priceFav = priceFav;
        this.priceLastSeen = priceLastSeen;
        this.seller = seller;
        this.reviews = reviews;
        this.feedbacks = feedbacks;
        this.similarItems = similarItems;
        this.dateSaved = dateSaved;
        this.shipping = shipping;
        this.orders = orders;
        this.reviewsCount = reviewsCount;
        this.rating = rating;
    }

    /**
     * Reads in the same sequence writeToParcel writes; any reordering on one side breaks every
     * field after it.
     */
    protected ItemViewModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        nameEng = in.readString();
        images = in.createStringArrayList();
        isFav = in.readByte() != 0;
        prices = in.createTypedArrayList(PriceViewModel.CREATOR);
        priceFav = in.readParcelable(PriceViewModel.class.getClassLoader());
        priceLastSeen = in.readParcelable(PriceViewModel.class.getClassLoader());
        seller = in.readParcelable(SellerViewModel.class.getClassLoader());
        reviews = in.createTypedArrayList(ReviewViewModel.CREATOR);
        feedbacks = in.createTypedArrayList(FeedbackViewModel.CREATOR);
        similarItems = in.createTypedArrayList(SimilarItemViewModel.CREATOR);
        // A presence byte of 0 marks a null boxed value; otherwise the value follows. The same
        // pattern is used for the average price and shipping.
        if (in.readByte() == 0) {
            dateSaved = null;
        } else {
            dateSaved = in.readLong();
        }
        // The shop travels as its code string and is rebuilt with Shop.fromCode.
        shop = Shop.fromCode(in.readString());
        mainInfoLoaded = in.readByte() != 0;
        extraInfoLoaded = in.readByte() != 0;
        adult = in.readByte() != 0;
        if (in.readByte() == 0) {
            priceAverage = null;
        } else {
            priceAverage = in.readDouble();
        }
        if (in.readByte() == 0) {
            shipping = null;
        } else {
            shipping = in.readDouble();
        }
    }

    /**
     * No file descriptors are included, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nameEng);
        dest.writeStringList(images);
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeTypedList(prices);
        dest.writeParcelable(priceFav, flags);
        dest.writeParcelable(priceLastSeen, flags);
        dest.writeParcelable(seller, flags);
        dest.writeTypedList(reviews);
        dest.writeTypedList(feedbacks);
        dest.writeTypedList(similarItems);
        if (dateSaved == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(dateSaved);
        }
        // shop is written by its code and must be non-null here, or getCode throws. It is restored
        // with Shop.fromCode.
        dest.writeString(shop.getCode());
        dest.writeByte((byte) (mainInfoLoaded ? 1 : 0));
        dest.writeByte((byte) (extraInfoLoaded ? 1 : 0));
        dest.writeByte((byte) (adult ? 1 : 0));
        if (priceAverage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(priceAverage);
        }
        if (shipping == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(shipping);
        }
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<ItemViewModel> CREATOR = new Creator<ItemViewModel>() {
        @Override
        public ItemViewModel createFromParcel(Parcel in) {
            return new ItemViewModel(in);
        }

        @Override
        public ItemViewModel[] newArray(int size) {
            return new ItemViewModel[size];
        }
    };
}

/*
 * Holds one tracked shop product with its price history, favourite and last-seen prices, seller,
 * shipping and save time, and turns that history into values for display. getPrices is the
 * filtered view that the other price methods read: when the reference price is high enough, it
 * drops entries lying far above it. getChartItems merges runs of equal prices into chart points,
 * getPriceChange and getPriceChangeDouble compare the last price against an earlier one, and the
 * getPriceString methods format the last price in the user's currency as one value or a range. The
 * Parcel constructor and writeToParcel must read and write fields in the same order.
 */
package com.zalridor.android.model.viewModel.history;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.zalridor.android.App;
import com.zalridor.android.model.Currency;
import com.zalridor.android.model.PriceChange;
import com.zalridor.android.model.PriceChangeAndDiff;
import com.zalridor.android.model.viewModel.PriceChartViewModel;
import com.zalridor.android.model.viewModel.PriceViewModel;
import com.zalridor.android.model.viewModel.SellerViewModel;
import com.zalridor.android.util.firebase.RemoteConfig;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.DateUtils;
import com.zalridor.android.view.custom.FontSpan;
import com.zalridor.android.view.main.history.adapter.HistoryItem;
import com.zalridor.android.view.main.history.adapter.ViewModelType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class HistoryItemViewModel implements Parcelable, HistoryItem {

    /**
     * Rebuilds instances through the Parcel constructor, so it depends on that constructor
     * mirroring writeToParcel.
     */
    public static final Creator<HistoryItemViewModel> CREATOR = new Creator<HistoryItemViewModel>() {
        @Override
        public HistoryItemViewModel createFromParcel(Parcel in) {
            return new HistoryItemViewModel(in);
        }

        @Override
        public HistoryItemViewModel[] newArray(int size) {
            return new HistoryItemViewModel[size];
        }
    };
    private Shop shop;
    private String id;
    private String name;
    private String nameEng;
    private String image;
    private PriceViewModel priceFav;
    private PriceViewModel priceLastSeen;
    /**
     * Can become null through a constructor or setPrices; getPrices swaps null for an empty list
     * before any other method reads it.
     */
    private List<PriceViewModel> prices = new ArrayList<>();
    private boolean isFav = false;
    private SellerViewModel seller;
    private Double shipping;
    /**
     * Nullable, so it is parcelled behind a presence byte instead of being written directly.
     */
    private Long dateSaved;

    /**
     * Leaves every field null except prices, which is an empty list, and isFav, which is false.
     */
    public HistoryItemViewModel() {

    }

    public HistoryItemViewModel(Shop shop, String id, String name,
                                String nameEng, boolean isFav, List<PriceViewModel> prices,
                                PriceViewModel priceFav, PriceViewModel priceLastSeen,
                                SellerViewModel seller, Long dateSaved, Double shipping) {
        this.shop = shop;
        this.id = id;
        this.name = name;
        this.nameEng = nameEng;
        this.isFav = isFav;
        this.prices = prices;
        this.priceFav = priceFav;
        this.priceLastSeen = priceLastSeen;
        this.seller = seller;
        this.dateSaved = dateSaved;
        this.shipping = shipping;
    }

    /**
     * Leaves seller, shipping and image null.
     */
    public HistoryItemViewModel(Shop shop, String id, String name, String nameEng, boolean isFav, List<PriceViewModel> prices, PriceViewModel priceFav, PriceViewModel priceLastSeen, Long dateSaved) {
        this.shop = shop;
        this.id = id;
        this.name = name;
        this.nameEng = nameEng;
        this.prices = prices;
        this.priceFav = priceFav;
        this.priceLastSeen = priceLastSeen;
        this.isFav = isFav;
        this.dateSaved = dateSaved;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected HistoryItemViewModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        nameEng = in.readString();
        image = in.readString();
        isFav = in.readByte() != 0;
        prices = in.createTypedArrayList(PriceViewModel.CREATOR);
        priceFav = in.readParcelable(PriceViewModel.class.getClassLoader());
        priceLastSeen = in.readParcelable(PriceViewModel.class.getClassLoader());
        seller = in.readParcelable(SellerViewModel.class.getClassLoader());
        // A zero byte means writeToParcel found dateSaved null and wrote no long after it.
        if (in.readByte() == 0) {
            dateSaved = null;
        } else {
            dateSaved = in.readLong();
        }
        if (in.readByte() == 0) {
            shipping = null;
        } else {
            shipping = in.readDouble();
        }
        // The shop is written last, as its key, and turned back into a Shop here.
        this.shop = Shop.fromKey(in.readString());
    }

    /**
     * Builds the chart points from the filtered prices, converted to the user's currency, and
     * returns an empty list when there are fewer than three prices and the remote flag is off or
     * there is no last price.
     */
    public List<PriceChartViewModel> getChartItems() {
        List<PriceViewModel> prices = getPrices();

        List<PriceChartViewModel> caches = new ArrayList<>();
        if (prices.size() < 3) {
            PriceViewModel lastPrice = getLastPrice();
            // Too few prices: draw a flat line with the last price over five days
            if (lastPrice != null && RemoteConfig.showChartForFewPrices) {
                // Emits five points dated four days ago, three days ago and so on up to today, all
                // at the last price, so one known price still draws a line.
                Calendar cal = Calendar.getInstance();
                double price = lastPrice.getMaxPriceInUserCurrency(getShop());
                cal.add(Calendar.DATE, -4);
                caches.add(new PriceChartViewModel(cal.getTime(), price));
                cal.add(Calendar.DATE, 1);
                caches.add(new PriceChartViewModel(cal.getTime(), price));
                cal.add(Calendar.DATE, 1);
                caches.add(new PriceChartViewModel(cal.getTime(), price));
                cal.add(Calendar.DATE, 1);
                caches.add(new PriceChartViewModel(cal.getTime(), price));
                cal.add(Calendar.DATE, 1);
                caches.add(new PriceChartViewModel(cal.getTime(), price));
            }
        } else {
            // cachedPrice holds the previous entry. When the max price changes, a new point
            // starts. Otherwise, if the entry falls on a later day than the current point's start,
            // that point's end date moves to this entry.
            PriceViewModel cachedPrice = null;
            for (PriceViewModel price : prices) {
                if (caches.size() == 0)
                    caches.add(new PriceChartViewModel(price.getDate(), price.getMaxPriceInUserCurrency(getShop())));
                else if (price.getMaxPrice() != cachedPrice.getMaxPrice()) {
                    caches.add(new PriceChartViewModel(price.getDate(), price.getMaxPriceInUserCurrency(getShop())));
                } else if (!DateUtils.isSameDay(caches.get(caches.size() - 1).getDateStart(), price.getDate())) {
                    caches.get(caches.size() - 1).setDateEnd(price.getDate());
                }
                cachedPrice = price;
            }

            // Example: entries at 10, 10 and 12 on three days merge into a point at 10 ending on
            // day two and a point at 12, which is only two points. The list is then rebuilt with
            // one point per raw price.
            if (caches.size() < 3) {
                caches.clear();
                for (PriceViewModel price : prices) {
                    caches.add(PriceChartViewModel.fromPrice(price, getShop()));
                }
            }

            // Only the first point whose date range holds the favourite date is flagged, because
            // the loop breaks after it.
            if (isFav() && priceFav != null) {
                for (PriceChartViewModel historyItem : caches) {
                    if (DateUtils.isInChartItem(priceFav.getDate(), historyItem)) {
                        historyItem.setFav(true);
                        break;
                    }
                }
            }

            // Keep the last ten items plus one earlier item (the older minimum if it is lower)
            if (caches.size() > 11) {
                // Example with 15 points: the last ten (indices 5–14) are kept, preceded by the
                // minimum of indices 0–4 when it is lower than the last ten's minimum, and
                // otherwise by index 4. The result always has eleven items and is copied into a
                // new list, because subList only returns views.
                List<PriceChartViewModel> finalList = new ArrayList<>();
                PriceChartViewModel beforeLastMonthMin = PriceChartViewModel.getMinItem(caches.subList(0,
                        caches.size() - 10));
                List<PriceChartViewModel> lastMonth = caches.subList(Math.max(caches.size() -
                        10, 0), caches.size());
                PriceChartViewModel lastMonthMin = PriceChartViewModel.getMinItem(lastMonth);
                if (beforeLastMonthMin.getPrice() < lastMonthMin.getPrice()) {
                    finalList.add(beforeLastMonthMin);
                } else {
                    finalList.add(caches.get(caches.size() - 11));
                }
                finalList.addAll(lastMonth);
                caches = finalList;
            }
        }
        return caches;
    }

    public Long getDateSaved() {
        return dateSaved;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reads the filtered list, so an outlier dropped by getPrices is never the last price; returns
     * null when nothing is left.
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

    /**
     * Returns the raw getMaxPrice of the last entry, not the user-currency value that the display
     * methods use.
     */
    public Double getPrice() {
        PriceViewModel lastPrice = getLastPrice();
        if (lastPrice == null) return null;
        return lastPrice.getMaxPrice();
    }

    /**
     * Chooses an arrow direction and a formatted difference for the last price. Values are in the
     * user's currency and a difference counts as zero when currency.roundPrice makes it zero.
     */
    public PriceChangeAndDiff getPriceChange() {
        PriceViewModel lastPrice = getLastPrice();
        List<PriceViewModel> prices = getPrices();

        // Fewer than three prices are treated as no trend at all.
        if (lastPrice == null || prices.size() < 3) {
            return new PriceChangeAndDiff(PriceChange.Neutral, new SpannableString(""), 0d);
        }

        Currency currency = App.getInstance().getAppComponent().getPreferences().getCurrency();
        PriceChange pc;
        Double priceDouble = null;
        Spannable price = null;

        // When the favourite was saved on the date of the last price, the history is walked from
        // newest to oldest, skipping entries whose max price equals the last one, so the last
        // entry skips itself. Example: prices 8, 10, 10 give a difference of 10 − 8 = 2, which is
        // Up.
        if (isFav && priceFav != null && DateUtils.datesEqual(lastPrice.getDate(), priceFav.getDate())) {
            List<PriceViewModel> otherPrices = new ArrayList<>(prices.subList(0, prices.size()));
            Collections.reverse(otherPrices);

            for (PriceViewModel pr : otherPrices) {
                if (pr.getMaxPrice() == lastPrice.getMaxPrice()) {
                    continue;
                }
                priceDouble = lastPrice.getMaxPriceInUserCurrency(getShop()) - pr.getMaxPriceInUserCurrency(getShop());
                if (currency.roundPrice(priceDouble) != 0) {
                    break;
                }
            }

            // Still null only when every entry has the same max price as the last one.
            if (priceDouble == null)
                return new PriceChangeAndDiff(PriceChange.Neutral, new SpannableString(""), 0d);
            price = currency.getSpannableForPriceChange(Math.abs(priceDouble));
            // If no earlier entry gave a difference that survives rounding, the loop keeps the
            // last difference it computed, which rounds to zero here and gives Neutral.
            pc = currency.roundPrice(priceDouble) == 0 ? PriceChange.Neutral : priceDouble > 0 ? PriceChange.Up : PriceChange.Down;
        } else {
            // Otherwise the last price is compared with the item getMinItemExceptLast returns; for
            // example, a last price of 11 against a returned item at 10 gives +1, which is Up.
            PriceViewModel priceMin = PriceViewModel.getMinItemExceptLast(prices);

            priceDouble = lastPrice.getMaxPriceInUserCurrency(getShop()) - priceMin.getMaxPriceInUserCurrency(getShop());
            price = currency.getSpannableForPriceChange(Math.abs(priceDouble));

            pc = currency.roundPrice(priceDouble) == 0 ? PriceChange.Neutral : priceDouble > 0 ? PriceChange.Up : PriceChange.Down;
            // A zero difference falls back to the item that getMinItemMoreThanItem returns and
            // sets Down. The check below turns the result back to Neutral if that new difference
            // also rounds to zero.
            if (pc == PriceChange.Neutral) {
                PriceViewModel priceSecondMin = PriceViewModel.getMinItemMoreThanItem(prices, priceMin);
                if (priceSecondMin != null) {
                    pc = PriceChange.Down;
                    priceDouble = lastPrice.getMaxPriceInUserCurrency(getShop()) - priceSecondMin.getMaxPriceInUserCurrency(getShop());
                    price = currency.getSpannableForPriceChange(Math.abs(priceDouble));
                }
            }
            if (currency.roundPrice(priceDouble) == 0) pc = PriceChange.Neutral;
        }

        return new PriceChangeAndDiff(pc, price, priceDouble);
    }

    /**
     * Follows the same choice of comparison price as getPriceChange, but in USD and with exact
     * zero tests instead of currency rounding, and without the three-price minimum. It returns 0
     * when there is no last price or no differing favourite-branch entry.
     */
    public double getPriceChangeDouble() {
        PriceViewModel lastPrice = getLastPrice();

        if (lastPrice == null) {
            return 0d;
        } else {
            List<PriceViewModel> prices = getPrices();
            Double dif = null;

            if (isFav && priceFav != null && DateUtils.datesEqual(lastPrice.getDate(), priceFav.getDate())) {
                List<PriceViewModel> otherPrices = new ArrayList<>(prices.subList(0, prices.size()));
                Collections.reverse(otherPrices);

                for (PriceViewModel pr : otherPrices) {
                    if (pr.getMaxPrice() == lastPrice.getMaxPrice()) continue;
                    dif = lastPrice.getMaxPriceInUsd(getShop()) - pr.getMaxPriceInUsd(getShop());
                    // Stops at the first exact non-zero difference; a tiny difference that would
                    // round to zero for display still ends the search here.
                    if (dif != 0) break;
                }

                if (dif == null) return 0d;
            } else {
                PriceViewModel priceMin = PriceViewModel.getMinItemExceptLast(prices);

                dif = lastPrice.getMaxPriceInUsd(getShop()) - priceMin.getMaxPriceInUsd(getShop());
                if (dif == 0) {
                    PriceViewModel priceSecondMin = PriceViewModel.getMinItemMoreThanItem(prices,
                            priceMin);
                    if (priceSecondMin != null)
                        dif = lastPrice.getMaxPriceInUsd(getShop()) - priceSecondMin.getMaxPriceInUsd(getShop());
                }
            }

            return dif;
        }
    }

    public PriceViewModel getPriceFav() {
        return priceFav;
    }

    public PriceViewModel getPriceLastSeen() {
        return priceLastSeen;
    }

    /**
     * Formats the last price in the user's currency, as a single value or as a range from min to
     * max, and gives an empty string when no price remains.
     */
    public Spannable getPriceString() {
        PriceViewModel lastPrice = getLastPrice();

        if (lastPrice == null) {
            return new SpannableString("");
        } else {
            Currency currency = App.getInstance().getAppComponent().getPreferences().getCurrency();

            double price = lastPrice.getMaxPrice();
            double priceMin = lastPrice.getMinPrice();
            double userCurrencyPrice = lastPrice.getMaxPriceInUserCurrency(getShop());

            // A min price of zero, or one equal to the max, is shown as the single max price.
            if (priceMin == 0 || priceMin == price) {
                return currency.getSpannableForPrice(userCurrencyPrice);
            } else {
                // Despite its name, priceMax holds the converted min price, so the range reads
                // from low to high.
                double priceMax = lastPrice.getMinPriceInUserCurrency(getShop());
                int decimals = 0;
                // Two decimals are used only when both ends are below 1000; otherwise the range
                // uses whole numbers.
                if (priceMax < 1000 && userCurrencyPrice < 1000)
                    decimals = 2;
                Spannable priceStart = currency.getSpannableForPrice(priceMax, decimals);
                Spannable priceEnd = currency.getSpannableForPrice(userCurrencyPrice, decimals);

                Spannable dash = new SpannableString(" – ");
                // The span covers all three characters of the dash so it uses the default Roboto
                // typeface.
                dash.setSpan(new FontSpan("Roboto", App.getInstance().getFontProvider().getDefaultTypeface()),
                        0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return new SpannableStringBuilder(priceStart).append(dash).append(priceEnd);
            }
        }
    }

    /**
     * Same choice as getPriceString(), but the caller sets the decimals and the dash has no font
     * span.
     */
    public Spannable getPriceString(int decimals) {
        PriceViewModel lastPrice = getLastPrice();

        if (lastPrice == null) {
            return new SpannableString("");
        } else {
            Currency currency = App.getInstance().getAppComponent().getPreferences().getCurrency();

            double price = lastPrice.getMaxPrice();
            double priceMin = lastPrice.getMinPrice();
            double userCurrencyPrice = lastPrice.getMaxPriceInUserCurrency(getShop());

            if (priceMin == 0 || priceMin == price) {
                return currency.getSpannableForPrice(userCurrencyPrice, decimals);
            } else {
                double priceMax = lastPrice.getMinPriceInUserCurrency(getShop());
                Spannable priceStart = currency.getSpannableForPrice(priceMax, decimals);
                Spannable priceEnd = currency.getSpannableForPrice(userCurrencyPrice, decimals);
                return new SpannableStringBuilder().append(priceStart).append(" – ").append(priceEnd);
            }
        }
    }

    /**
     * Returns the price history without outliers: the reference price is today's last max price if
     * the last entry is dated today, otherwise the average the PriceViewModel helper gives.
     */
    public List<PriceViewModel> getPrices() {
        // The empty list is stored in the field, so later calls and setters work on the same list.
        if (prices == null) {
            prices = new ArrayList<PriceViewModel>();
            return prices;
        } else {
            List<PriceViewModel> newList = new ArrayList<PriceViewModel>();
            Double averagePrice;

            if (prices.size() == 0) return prices;
            PriceViewModel lastPriceDesktop = prices.get(prices.size() - 1);
            if (lastPriceDesktop != null && DateUtils.isToday(lastPriceDesktop.getDate())) {
                averagePrice = lastPriceDesktop.getMaxPrice();
            } else {
                averagePrice = PriceViewModel.getAvgMaxAppOrWebPriceExceptMaxItem(prices);
            }

            // For higher prices, drop outliers lying too far above the reference price
            if (averagePrice != null && lastPriceDesktop.getCurrency() != null) {
                // The reference price is divided by the currency rate for this shop, and filtering
                // applies only when the result exceeds 12.
                double rate = averagePrice / lastPriceDesktop.getCurrency().getRate(shop);
                if (rate > 12) {
                    double percentage = (double) (RemoteConfig.priceOutlierPercent);
                    // Example: with priceOutlierPercent at 20, the multiplier is 100 / 80 = 1.25,
                    // so against a reference of 100 only entries below 125 are kept.
                    double priceMultiplier = 100d / (100d - percentage);

                    for (PriceViewModel item : prices) {
                        if (item.getMaxPrice() < averagePrice * priceMultiplier) {
                            newList.add(item);
                        }
                    }

                    // Filtering gives a new list, while the unfiltered path returns the field
                    // itself, so changes a caller makes to that list reach this object.
                    return newList;
                }
            }
            return prices;
        }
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

    @Override
    public ViewModelType getViewModelType() {
        return ViewModelType.HistoryItem;
    }

    /**
     * Needs more than three filtered prices, or at least one when the remote flag allows charts
     * for few prices.
     */
    public boolean hasPricesToDisplay() {
        List<PriceViewModel> prices = getPrices();
        return prices.size() > 3 || (prices.size() > 0 && RemoteConfig.showChartForFewPrices);
    }

    public boolean isFav() {
        return isFav;
    }

    public void setDateSaved(Long dateSaved) {
        this.dateSaved = dateSaved;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Stores the list reference as given; null is accepted and replaced on the next getPrices
     * call.
     */
    public void setPrices(List<PriceViewModel> prices) {
        this.prices = prices;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nameEng);
        dest.writeString(image);
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeTypedList(prices);
        dest.writeParcelable(priceFav, flags);
        dest.writeParcelable(priceLastSeen, flags);
        dest.writeParcelable(seller, flags);
        // Writes a presence byte before the nullable value so the reader knows whether a long
        // follows.
        if (dateSaved == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(dateSaved);
        }
        if (shipping == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(shipping);
        }
        dest.writeString(this.shop.getKey());
    }
}

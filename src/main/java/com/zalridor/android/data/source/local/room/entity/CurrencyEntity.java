/*
 * Holds one currency's code, per-shop rates, symbols and symbol placement, and formats prices with
 * them. Rates are Float objects and may be null. getRate and setRate pick the GearBest field for
 * Shop.GearBest and the AliExpress field for any other shop. Every formatting method ends in
 * getStringForPriceWithoutCurrencySymbol, which formats with the device's default locale, and most
 * then put shortSymbol, or symbol when shortSymbol is null, before or after the number.
 */
package com.zalridor.android.data.source.local.room.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;

import com.zalridor.android.model.Currency;
import com.zalridor.android.util.Shop;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Row of the CurrencyEntity table: a currency with its rate to USD for AliExpress and for GearBest.
 */
public class CurrencyEntity implements Currency {
    private String code;
    private Float rateAli;
    private Float rateGear;
    private String symbol;
    private String shortSymbol;
    private boolean symbolIsInFront;
    // When the rates were taken; not stored in the table
    private long date;

    public CurrencyEntity() {
    }

    public CurrencyEntity(String code, Float rateAli, Float rateGear, String symbol, String shortSymbol, boolean symbolIsInFront, long date) {
        this.code = code;
        this.rateAli = rateAli;
        this.rateGear = rateGear;
        this.symbol = symbol;
        this.shortSymbol = shortSymbol;
        this.symbolIsInFront = symbolIsInFront;
        this.date = date;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; readValue with the Float class
     * loader can hand back a null rate, which readFloat could not.
     */
    protected CurrencyEntity(Parcel in) {
        code = in.readString();
        rateAli = (Float) in.readValue(Float.class.getClassLoader());
        rateGear = (Float) in.readValue(Float.class.getClassLoader());
        symbol = in.readString();
        shortSymbol = in.readString();
        symbolIsInFront = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CurrencyEntity> CREATOR = new Parcelable.Creator<CurrencyEntity>() {
        @Override
        public CurrencyEntity createFromParcel(Parcel in) {
            return new CurrencyEntity(in);
        }

        @Override
        public CurrencyEntity[] newArray(int size) {
            return new CurrencyEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // writeValue rather than writeFloat, so a null rate survives the round trip.
        dest.writeValue(rateAli);
        dest.writeValue(rateGear);
        dest.writeString(symbol);
        dest.writeString(shortSymbol);
        dest.writeByte((byte) (symbolIsInFront ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Float getRateAli() { return rateAli; }
    public void setRateAli(Float rateAli) { this.rateAli = rateAli; }
    public Float getRateGear() { return rateGear; }
    public void setRateGear(Float rateGear) { this.rateGear = rateGear; }

    @Override
    public double roundPrice(double price) {
        // Two decimals whatever the currency. BigDecimal.valueOf starts from the double's shortest
        // decimal string, so 2.675 rounds HALF_UP to 2.68 and -2.675 to -2.68, away from zero.
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    @Override
    public String getShortSymbol() { return shortSymbol; }

    @Override
    public void setShortSymbol(String shortSymbol) { this.shortSymbol = shortSymbol; }

    @Override
    public String getSymbol() { return symbol; }

    @Override
    public void setSymbol(String symbol) { this.symbol = symbol; }

    @Override
    public boolean isSymbolIsInFront() { return symbolIsInFront; }

    @Override
    public void setSymbolIsInFront(boolean symbolIsInFront) { this.symbolIsInFront = symbolIsInFront; }

    @Override
    public String getCode() { return code; }

    @Override
    public void setCode(String code) { this.code = code; }

    /**
     * GearBest has its own rate; every other shop uses the AliExpress rate.
     */
    @Override
    public Float getRate(Shop shop) {
        // A null shop also falls through to rateAli.
        return shop == Shop.GearBest ? rateGear : rateAli;
    }

    @Override
    public void setRate(Shop shop, Float rate) {
        if (shop == Shop.GearBest) {
            rateGear = rate;
        } else {
            rateAli = rate;
        }
    }

    @Override
    public Spannable getSpannableForPrice(double priceDouble) {
        return new SpannableString(getStringForPrice(priceDouble));
    }

    @Override
    public Spannable getSpannableForPriceChange(double priceDouble) {
        return new SpannableString(getStringForPrice(priceDouble));
    }

    @Override
    public Spannable getSpannableForShipping(double priceDouble) {
        // Prefixes a plus sign to the two-decimal price, e.g. 3.5 with the sign in front as '$'
        // gives '+$3.50'.
        return new SpannableString("+" + getStringForPrice(priceDouble));
    }

    /**
     * The price with the given number of decimals, as every caller passes (0 from 1000 up).
     */
    @Override
    public Spannable getSpannableForPrice(double priceDouble, int digits) {
        // With symbolIsInFront the sign is joined straight to the number; otherwise a space
        // separates them, e.g. 1234 with digits 0 and sign 'kr' placed after gives '1234 kr' in an
        // English locale.
        String sign = shortSymbol != null ? shortSymbol : symbol;
        String value = getStringForPriceWithoutCurrencySymbol(priceDouble, digits);
        return new SpannableString(sign == null ? value : symbolIsInFront ? sign + value : value + " " + sign);
    }

    @Override
    public String getStringForPrice(double dealSum) {
        // Always two decimals, e.g. 5 with sign '$' in front gives '$5.00', and with sign 'EUR'
        // after gives '5.00 EUR'; when both symbols are null, the bare number is returned.
        String sign = shortSymbol != null ? shortSymbol : symbol;
        String value = getStringForPriceWithoutCurrencySymbol(dealSum, 2);
        if (sign == null) {
            return value;
        }
        return symbolIsInFront ? sign + value : value + " " + sign;
    }

    @Override
    public String getStringForPriceWithoutCurrencySymbol(double dealSum, int digits) {
        // digits is spliced into the format string, so 2 gives '%.2f'; the default locale picks
        // the decimal separator, e.g. 1.5 gives '1,50' in a German locale, and a negative digits
        // value makes String.format throw.
        return String.format(Locale.getDefault(), "%." + digits + "f", dealSum);
    }
}

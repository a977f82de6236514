/*
 * Settings row that shows the currency code stored in app preferences, using the
 * preference_currency layout instead of the default row. currencyText is set only in onCreateView,
 * so setSelectedCurrency must not be called before the view exists.
 */
package com.zalridor.android.view.custom;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalridor.android.App;
import com.zalridor.android.R;

public class CurrencyPreference extends Preference {
    public CurrencyPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurrencyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TextView currencyText;

    public void setSelectedCurrency(String currency) {
        currencyText.setText(currency);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The default view from super is thrown away; only the inflated layout is returned.
        super.onCreateView(parent);
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preference_currency, parent, false);
        currencyText = (TextView) view.findViewById(R.id.selectedCurrency);
        // The code is read from preferences each time the view is created, so a rebuilt row always
        // shows the current stored value.
        setSelectedCurrency(App.getApp().getAppComponent().getAppPreferences().getCurrency().getCode());
        return view;
    }
}

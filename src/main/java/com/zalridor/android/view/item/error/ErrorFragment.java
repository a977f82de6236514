/*
 * Shows an error screen for a product that could not be checked. The screen has a tappable link, a
 * message naming the source shop and a shop-specific button. onCreate logs analytics and error-log
 * entries tagged with the current page URL. onCreateView fills the texts, sets the shop and stores
 * when the screen was shown. onViewCreated then picks the button layout from that shop, so it
 * depends on onCreateView having run first. Taps on the button reach btnBackToAliOnClick through
 * the listener that ErrorFragment_ViewBinding sets.
 */
package com.zalridor.android.view.item.error;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.data.preferences.ErrorEvents;
import com.zalridor.android.util.Router;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.analytics.tracking.TrackingEvent;
import com.zalridor.android.util.analytics.tracking.TrackingParam;
import com.zalridor.android.util.logging.ErrorLogger;
import com.zalridor.android.view.base.BaseFragment;

import java.util.Calendar;

public class ErrorFragment extends BaseFragment {
    /**
     * These fields are package-private so ErrorFragment_ViewBinding can assign the views directly.
     */
    TextView textViewExtension;
    TextView textViewCannotCheckProduct1;
    ConstraintLayout btnGoBackToAli;
    Router aliOpener;
    private Shop shop;

    @Override
    protected void injectDependencies() {
        getAppComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields must already be bound when super.onCreateView returns, because they are
        // used right after it.
        View v =  super.onCreateView(inflater, container, savedInstanceState);
        // Builds an anchor from R.string.share_extension_text (href) and
        // error_cant_check_product2_3 (text). Html.fromHtml turns it into spanned text, and
        // LinkMovementMethod lets a tap follow the link.
        String link = "<a href=\"" + d(R.string.share_extension_text) + "\">"
                + d(R.string.error_cant_check_product2_3) + "</a>";
        textViewExtension.setText(Html.fromHtml(link));
        textViewExtension.setMovementMethod(LinkMovementMethod.getInstance());

        shop = Shop.fromName(I().getString("sourceShop"));
        // Stays empty for any shop other than AliExpress and GearBest, including when fromName
        // matches neither.
        String shopName = "";
        if(shop == Shop.AliExpress)
            shopName = d(R.string.aliexpress);
        else if(shop == Shop.GearBest)
            shopName = d(R.string.gearbest);

        textViewCannotCheckProduct1.setText(a(R.string.error_cant_check_product2_1, shopName));
        // Records when the error screen was shown, as epoch milliseconds under
        // ErrorEvents.errorDate.
        preferences.put(ErrorEvents.errorDate, Calendar.getInstance().getTimeInMillis());
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_error_something_wrong;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Runs when btnGoBackToAli is tapped, through the binding's listener. Both events are logged
     * before the router is called.
     */
    void btnBackToAliOnClick(){
        analytics.logEvent(TrackingEvent.aliexpressOpened);
        analytics.logEvent(TrackingEvent.aliexpressOpenedFromError);
        aliOpener.open(d());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics.logEvent("Screen: no data error");
        // Both calls read the current page from App, so it must be non-null when the fragment is
        // created.
        analytics.logEvent(TrackingEvent.errorOpened, TrackingParam.url, App.getInstance().getCurrentPage().getUrl());
        ErrorLogger.setKey("Url", App.getInstance().getCurrentPage().getUrl());
        ErrorLogger.log("Error Fragment opened");
        // Each opening of the screen logs a newly created exception rather than one that was
        // thrown.
        ErrorLogger.logException(new Exception("Error opened"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View v;
        // Any shop other than AliExpress, including a null shop, gets the GearBest button layout.
        // attachToRoot is false, so the parent only supplies layout parameters.
        if (shop == Shop.AliExpress)
            v = Q().inflate(R.layout.button_open_item_on_ali, (ViewGroup)e0().findViewById(R.id.layout), false);
        else
            v = Q().inflate(R.layout.button_open_item_on_gear, (ViewGroup)e0().findViewById(R.id.layout), false);

        ((TextView) v.findViewById(R.id.frontText)).setText(d(R.string.error_something_wrong_btn_back_to_ali));
        // Replaces the parameters taken from the inflate parent with full width and content height
        // before the view is added to the button container.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btnGoBackToAli.addView(v);
    }
}

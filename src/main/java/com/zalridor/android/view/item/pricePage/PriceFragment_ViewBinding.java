/*
 * Assigns PriceFragment's view fields from the inflated hierarchy by resource id, and sends taps
 * on btnFollowThePrice to onBtnFollowThePriceClick. It keeps the target and the button view so
 * that unbind can null every field it set and remove the click listener.
 */
package com.zalridor.android.view.item.pricePage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.f_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.zalridor.android.R;
import com.github.mikephil.charting.charts.LineChart;

public class PriceFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind; null marks the bindings as already
     * cleared.
     */
    private PriceFragment target;
    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View viewBtnFollow;

    public PriceFragment_ViewBinding(final PriceFragment target, View view) {
        this.target = target;
        View view1;
        // The follow button is looked up once, typed as f_2 for the field, and used as the click
        // target. Its listener calls back into the fragment.
        view1 = c_2.a(view, R.id.btnFollowThePrice, "field 'btnFollow' and method 'onBtnFollowThePriceClick'");
        viewBtnFollow = view1;
        target.btnFollow = c_2.a(view1, R.id.btnFollowThePrice, "field 'btnFollow'", f_2.class);
        view1.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                target.onBtnFollowThePriceClick();
            }
        });

        // The bar chart comes from the view with id mGraphView and the line chart from chart1;
        // these ids differ from the field names.
        target.barChart = c_2.b(view, R.id.mGraphView, "field 'barChart'", CustomBarChart.class);
        target.lineChart = c_2.b(view, R.id.chart1, "field 'lineChart'", LineChart.class);
        target.graphViewHolderLayout = c_2.b(view, R.id.graphViewHolderLayout, "field 'graphViewHolderLayout'", ConstraintLayout.class);
        target.priceHistoryNotLoadedImage = c_2.b(view, R.id.priceHistoryNotLoadedImage, "field 'priceHistoryNotLoadedImage'", ImageView.class);
        target.txvNoPriceData = c_2.b(view, R.id.txvNoPriceData, "field 'txvNoPriceData'", TextView.class);
        target.priceHistoryLayout = c_2.b(view, R.id.priceHistoryLayout, "field 'priceHistoryLayout'", ConstraintLayout.class);
        target.priceHistoryProgressBarLayout = c_2.b(view, R.id.priceHistoryProgressBarLayout, "field 'priceHistoryProgressBarLayout'", LinearLayout.class);
        target.priceHistoryProgressBar = c_2.b(view, R.id.priceHistoryProgressBar, "field 'priceHistoryProgressBar'", ProgressBar.class);
        target.followThePriceTooltip = c_2.b(view, R.id.followThePriceTooltip, "field 'followThePriceTooltip'", TextView.class);
    }

    @Override
    public void unbind() {
        PriceFragment target = this.target;
        // A second call throws IllegalStateException, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnFollow = null;
        target.barChart = null;
        target.lineChart = null;
        target.graphViewHolderLayout = null;
        target.priceHistoryNotLoadedImage = null;
        target.txvNoPriceData = null;
        target.priceHistoryLayout = null;
        target.priceHistoryProgressBarLayout = null;
        target.priceHistoryProgressBar = null;
        target.followThePriceTooltip = null;

        // Removing the listener stops the button view from calling into the fragment after
        // unbinding.
        viewBtnFollow.setOnClickListener(null);
        viewBtnFollow = null;
    }
}

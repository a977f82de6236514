/*
 * Shows an item's price history as a bar chart with a marker and an optional line chart. While
 * loading it shows a spinner; with no data it shows an image and text; it also has a
 * follow-the-price button. The item arrives under the "EXTRA_ITEM" argument key (set by
 * newInstance) or through setItem. refreshChart re-reads the item's chart items on every call,
 * decides which views are visible, then runs updateChartMargins and updateFollowButton. Follow
 * taps log analytics and pass the toggle to ItemActivity; the button label changes only when
 * updateFollowButton runs again.
 */
package com.zalridor.android.view.item.pricePage;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.f_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import b.c.a.a.a_2;
import b.d.a.a.c.h_2;
import b.d.a.a.d.j;
import b.d.a.a.d.k;
import b.d.a.a.d.l;

import butterknife.ButterKnife;

import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.model.viewModel.ItemViewModel;
import com.zalridor.android.model.viewModel.PriceChartViewModel;
import com.zalridor.android.util.analytics.FirebaseAnalyticsEvent;
import com.zalridor.android.util.analytics.tracking.TrackingEvent;
import com.zalridor.android.view.base.BaseFragment;
import com.zalridor.android.view.item.ItemActivity;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

public class PriceFragment extends BaseFragment {
    /**
     * Package-private view fields, assigned and cleared by PriceFragment_ViewBinding.
     */
    f_2 btnFollow;
    CustomBarChart barChart;
    LineChart lineChart;
    ConstraintLayout graphViewHolderLayout;
    ImageView priceHistoryNotLoadedImage;
    TextView txvNoPriceData;
    ConstraintLayout priceHistoryLayout;
    LinearLayout priceHistoryProgressBarLayout;
    ProgressBar priceHistoryProgressBar;
    TextView followThePriceTooltip;


    private ItemViewModel item = null;
    /**
     * Starts true and only ever becomes false. It is cleared by onPriceLoaded, by the item's main
     * info being loaded, or by a non-empty chart with more than three prices.
     */
    private boolean loading = true;
    /**
     * The last list read from the item. The delayed lambda in refreshChart reads this field when
     * it runs, not when it was scheduled, so a later refresh changes what it sees.
     */
    private List<PriceChartViewModel> chartItems;
    private a_2 delayHandler;

    @Override
    protected void injectDependencies() {
        getAppComponent().inject(this);
    }

    /**
     * Clearing the flag before redrawing makes refreshChart show the history layout instead of the
     * spinner.
     */
    public void onPriceLoaded() {
        loading = false;
        refreshChart();
    }
    public void refreshChart(){
        // Does nothing until an item is set and e0() returns non-null.
        if (item == null || e0() == null) return;

        if (item.isMainInfoLoaded())
            loading = false;

        // Chooses between the history layout and the spinner. A non-empty chart with more than
        // three prices overrides the spinner a few lines below.
        if (loading) {
            priceHistoryLayout.setVisibility(View.GONE);
            priceHistoryProgressBarLayout.setVisibility(View.VISIBLE);
        }
        else {
            priceHistoryLayout.setVisibility(View.VISIBLE);
            priceHistoryProgressBarLayout.setVisibility(View.GONE);
        }
        chartItems = item.getChartItems();
        boolean hasVariablePrices = false;

        if(chartItems.size() > 0){
            if(item.getPrices().size() > 3) {
                loading = false;
                priceHistoryLayout.setVisibility(View.VISIBLE);
                priceHistoryProgressBarLayout.setVisibility(View.GONE);
            }

            PriceChartViewModel firstItem = null;
            // Compares each item to the first one and stops at the first difference; for prices 5,
            // 5, 7 it stops at 7. A single item, or all-equal prices, leaves the flag false.
            for (PriceChartViewModel curItem : chartItems){
                if(firstItem == null)
                    firstItem = curItem;
                else if(firstItem.getPrice() != curItem.getPrice()) {
                    hasVariablePrices = true;
                    break;
                }
            }
            barChart.setData(chartItems);
            barChart.invalidate();


            // A new marker is built from the current list on every refresh and attached to the bar
            // chart.
            h_2 mv = new PriceMarkerView(this.d(), chartItems);
            mv.setChartView(this.barChart);
            this.barChart.setMarker(mv);
            // Each refresh replaces delayHandler. The lambda passed with 1 finds the cheapest item
            // through getMinItem and passes its list index to barChart.a. It skips that call if
            // the bar chart has no data by the time it runs.
            this.delayHandler = new a_2();
            delayHandler.a(()->{
                if(barChart.getData() == null) return;

                PriceChartViewModel minItem = PriceChartViewModel.getMinItem(this.chartItems);
                int index = this.chartItems.indexOf(minItem);
                this.barChart.a(index, 0, true);
            }, 1);
            ((b.d.a.a.d.a_2) this.barChart.getData()).b(true);
            this.barChart.setFitBars(false);

            // The line chart needs more than three items and at least two distinct prices. Three
            // items, or any number of equal prices, hide it.
            if(chartItems.size() > 3  && hasVariablePrices){
                this.lineChart.setVisibility(View.VISIBLE);
                this.lineChart.getDescription().a(false);
                this.lineChart.setTouchEnabled(false);
                this.lineChart.setDragEnabled(false);
                this.lineChart.setScaleEnabled(false);
                this.lineChart.setPinchZoom(false);
                this.lineChart.setDrawGridBackground(false);
                this.lineChart.setMaxHighlightDistance(300);
                this.lineChart.setPinchZoom(false);

                // Entries are built after the chart options are set and before the axes and legend
                // are turned off.
                this.setupLineChart(this.chartItems);

                this.lineChart.getAxisLeft().a(false);
                this.lineChart.getAxisRight().a(false);
                this.lineChart.getXAxis().a(false);
                this.lineChart.getLegend().a(false);

                k mLineChartData = (k) lineChart.getData();
                mLineChartData.b(true);
                lineChart.invalidate();
            }else{
                this.lineChart.setVisibility(View.GONE);
            }
            barChart.setVisibility(View.VISIBLE);
            priceHistoryNotLoadedImage.setVisibility(View.GONE);
            txvNoPriceData.setVisibility(View.GONE);

            btnFollow.setVisibility(View.VISIBLE);
            followThePriceTooltip.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the bar chart's space in the layout while the no-data image and text
            // show. The follow button and tooltip are removed with GONE instead.
            barChart.setVisibility(View.INVISIBLE);
            priceHistoryNotLoadedImage.setVisibility(View.VISIBLE);
            txvNoPriceData.setVisibility(View.VISIBLE);

            btnFollow.setVisibility(View.GONE);
            followThePriceTooltip.setVisibility(View.GONE);
        }

        // Both run on every path past the early return, so the margins and button state follow the
        // latest item.
        updateChartMargins();
        this.updateFollowButton();
    }

    /**
     * Sets equal left and right margins on the bar chart from the number of chart items, keeping
     * its top and bottom margins. It returns unchanged when there is no item, d() is null, the
     * list is null or empty, or the layout params are not margin params.
     */
    private void updateChartMargins() {
        if (item == null || this.d() == null ) return;

        List<PriceChartViewModel> items = item.getChartItems();
        if (items == null || items.size() == 0) return;

        if(this.barChart.getLayoutParams() instanceof ViewGroup.MarginLayoutParams == false) return;
        ViewGroup.MarginLayoutParams barChartParams = (ViewGroup.MarginLayoutParams) this.barChart.getLayoutParams();

        // charts with few bars get wider side margins, relative to the screen width
        if (items.size() < 8) {
            WindowManager wm = (WindowManager) this.d().getSystemService(d().WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            // The base margin is one eleventh of the display width; for a width of 1080 it is 98
            // px.
            int margin = width / 11 ;

            // Scaling by item count: under 4 gives 3x, exactly 4 gives 2x, 5 gives 1.5x truncated,
            // and 6 or 7 keeps 1x. With a base of 98, three items give 294 and five give 147.
            if(items.size() < 4)
                margin = 3 * margin;
            else if (items.size() < 5)
                margin = 2 * margin;
            else if (items.size() < 6)
                margin = (int)(1.5 * margin);
            else if(items.size() >= 8)
                margin = 0;

            if(this.barChart.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                barChartParams.setMargins(margin, barChartParams.topMargin, margin, barChartParams.bottomMargin);
                // requestLayout on the holder makes the new margins take effect.
                graphViewHolderLayout.requestLayout();
            }
        }else {
            this.barChart.invalidate();

            if(this.barChart.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

                // Eight or more bars use the fixed defaultBarChartMargin dimension on both sides.
                int margin = (int) getDimensionPixelSize(R.dimen.defaultBarChartMargin);
                barChartParams.setMargins(margin, barChartParams.topMargin, margin, barChartParams.bottomMargin);
                graphViewHolderLayout.requestLayout();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The item is replaced only when the arguments hold a non-null "EXTRA_ITEM", so an item
        // passed earlier to setItem survives missing arguments.
        Bundle bundle = I();
        if(bundle != null && bundle.getParcelable("EXTRA_ITEM") != null) {
            this.item = bundle.getParcelable("EXTRA_ITEM");
        }

        // SRC_IN tints the spinner's drawable with the circleProgress_2 color while keeping its
        // shape.
        priceHistoryProgressBar.getIndeterminateDrawable().setColorFilter(getColor(R.color.circleProgress_2), android.graphics.PorterDuff.Mode.SRC_IN);

        // The button text size depends on two flags: the view tag "xlarge-portrait" and a language
        // of "pt", matched case-insensitively. That gives four dimension resources, and
        // preferences.getLanguage() must not return null.
        if(view.getTag() != null && view.getTag().equals("xlarge-portrait")) {

            if (preferences.getLanguage().toLowerCase().equals("pt"))
                btnFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.btnFollowThePrice_pt_xlarge));
            else
                btnFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.btnFollowThePrice_xlarge));
        }
        else {
            if (preferences.getLanguage().toLowerCase().equals("pt"))
                btnFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.btnFollowThePrice_pt));
            else
                btnFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.btnFollowThePrice));
        }

        this.barChart.getDescription().a(false);
        // The bar chart keeps touch enabled, unlike the line chart, which refreshChart configures
        // with touch off.
        this.barChart.setTouchEnabled(true);

        this.barChart.setDragEnabled(false);
        this.barChart.setScaleEnabled(false);
        this.barChart.setPinchZoom(false);
        this.barChart.setDrawGridBackground(false);
        this.barChart.setMaxHighlightDistance(300);
        this.barChart.getAxisLeft().a(false);
        this.barChart.getAxisRight().a(false);
        this.barChart.getXAxis().a(false);
        this.barChart.getLegend().a(false);

        // The defaults of 50 and 26 become 80 and 40 when the screen layout size is XLARGE. Both
        // go to barChart.a as its second and fourth arguments, with zeros for the other two.
        float top = 50;
        float bottom = 26;

        if ((W().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            top = 80;
            bottom = 40;
        }

        this.barChart.a(0, top, 0, bottom);
        this.lineChart.b(0, 0, 0, 0);

        this.barChart.invalidate();

        // Applies margins as soon as the item from the arguments is known; it returns early while
        // there is none.
        updateChartMargins();
        return view;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Stores the item under the same "EXTRA_ITEM" key that onCreateView reads back.
     */
    public static PriceFragment newInstance(ItemViewModel item){
        PriceFragment fragmentDemo = new PriceFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_ITEM", item);
        fragmentDemo.m(args);
        return fragmentDemo;
    }

    /**
     * Only swaps the reference; nothing is redrawn until refreshChart runs.
     */
    public void setItem(ItemViewModel item) {
        this.item = item;
    }

    /**
     * item must be non-null here; refreshChart calls this only after its own null check.
     */
    public void updateFollowButton(){
        if(item.isFav())
            showUnfollowState();
        else
            showFollowState();
    }

    private void showUnfollowState() {

        btnFollow.setText(i(R.string.dont_follow_the_price));
        btnFollow.setTextColor(0xFF008881);
        btnFollow.setBackgroundResource(R.drawable.button_follow_minus_bg);

        Drawable minus = W().getDrawable(R.drawable.ic_heart_minuss_button);
        // setCompoundDrawables draws with the drawable's current bounds, so the icon first gets a
        // 25 dp square converted to pixels. At a density of 3 that is 75 by 75.
        minus.setBounds(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, W().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, W().getDisplayMetrics()));
        btnFollow.setCompoundDrawables(null, null, minus, null);

        // The tooltip is hidden while the item is followed.
        followThePriceTooltip.setVisibility(View.GONE);
    }

    private void showFollowState() {
        String follow_the_price = i(R.string.follow_the_price);
        btnFollow.setText(follow_the_price);
        btnFollow.setTextColor(getColor(R.color.colorFollowThePricePlusButton));
        btnFollow.setBackgroundResource(R.drawable.button_follow_plus_bg);

        Drawable plus = W().getDrawable(R.drawable.ic_heart_pluss_text);
        plus.setBounds(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, W().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, W().getDisplayMetrics()));
        btnFollow.setCompoundDrawables(null, null, plus, null);

        // The tooltip is shown only when chart items exist; otherwise its visibility stays as
        // refreshChart set it.
        this.chartItems = this.item.getChartItems();
        if(this.chartItems.size() > 0)
            this.followThePriceTooltip.setVisibility(View.VISIBLE);
    }

    /**
     * Analytics reflect the state before the toggle: a followed item logs removal and an
     * unfollowed one logs addition. The result of D() must be an ItemActivity, or the cast throws
     * ClassCastException. The button label is not changed here.
     */
    public void onBtnFollowThePriceClick(){
        if(item.isFav()) {
            analytics.logEvent(TrackingEvent.removeFromFav);
            analytics.logEvent(FirebaseAnalyticsEvent.removeFromFav);
        }
        else {
            analytics.logEvent(TrackingEvent.addToFav);
            analytics.logEvent(FirebaseAnalyticsEvent.addToFav);
        }
        ((ItemActivity)D()).toggleFollow();
    }

    /**
     * Builds one entry per price, plus a copy of the first and the last, on consecutive x values
     * from 0. For prices 10, 12, 9 it gives (0,10), (1,10), (2,12), (3,9), (4,9), with max 12 and
     * min 9, and leftAxis receives about 13.2 and 8.1. refreshChart calls this only with more than
     * three items, so the starting min and max are always replaced.
     */
    private void setupLineChart(List<PriceChartViewModel> items) {
        ArrayList<j> entries = new ArrayList<>();
        float maxPrice = 0;
        float minPrice = Float.MAX_VALUE;
        int x = 0;

        for (int i = 0; i < items.size(); i++) {
            // the first and the last price are added twice
            if (i == 0 || i == items.size() - 1) {
                float edgePrice = (float) items.get(i).getPrice();
                entries.add(new j(x, edgePrice));
                x++;
            }
            float price = (float) items.get(i).getPrice();
            entries.add(new j(x, price));
            x++;

            if(price > maxPrice)
                maxPrice = price;
            if(price < minPrice)
                minPrice = price;
        }


        b.d.a.a.c.a_2 leftAxis = this.lineChart.getAxisLeft();
        leftAxis.a((float) (maxPrice * 1.1));
        leftAxis.b((float) (minPrice * 0.9));

        // When the line chart already holds data, the new entries go to its data set at index 0.
        // Otherwise a new set is created, styled and set as the chart data.
        if (this.lineChart.getData() != null &&
                this.lineChart.getData().b() > 0) {
            l set1 = (l)this.lineChart.getData().a(0);
            set1.b(entries);
            this.lineChart.getData().i();
            this.lineChart.l();
        } else {
            l set1 = new l(entries, "DataSet 1");

            set1.a(l.a_2.CUBIC_BEZIER);

            set1.d(0.17f);

            // The gradient fill drawable is applied only on API level 18 and up.
            if (Build.VERSION.SDK_INT >= 18) {
                set1.d(true);
                Drawable drawable = a.h.e.a_2.c(this.d(), R.drawable.bg_graph_gradient);
                set1.a(drawable);
            }
            set1.e(false);
            set1.c(1.3f);
            set1.e(0xFF1D9381);
            set1.c(false);
            set1.a((dataSet, dataProvider) -> -10f);

            // create a data object with the data sets
            b.d.a.a.d.h_2<b.d.a.a.g.b.e_2> data = new k(set1);
            data.a(App.getInstance().getChartSettings().getValueStyle());
            data.a(12f);
            data.a(false);

            // set data
            this.lineChart.setData(data);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calls super first, then refreshChart, which needs the bound views and, through its own
        // check, an item.
        super.onViewCreated(view, savedInstanceState);
        refreshChart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_price;
    }

}

/*
 * Draws a price bar chart from PriceChartViewModel items and puts a heart drawable near the bottom
 * of the favorite item's bar. setData makes one entry per item, using the item's list index as x
 * and its price as the value. It gives the item returned by getMinItem its own color and records
 * the favorite's index. It then either updates the chart's existing first data set or builds a new
 * one. onDraw reads favoriteIndex and barRadius. barRadius is set in v and stays 0 until v runs.
 */
package com.zalridor.android.view.item.pricePage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zalridor.android.R;
import com.zalridor.android.model.viewModel.item.PriceChartViewModel;

import e.e.a.a.d.c_2;

import java.util.ArrayList;
import java.util.List;

public class CustomBarChart extends com.github.mikephil.charting.charts.a {

    private Integer favoriteIndex = null;
    private Drawable heartIcon;
    float barRadius = 0;
    public CustomBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws the heart icon centered at the bottom of the favorite bar
        if (favoriteIndex != null) {
            RectF bound = new RectF();
            // The heart's width is measured from bound's left and right edges after T has filled
            // them in for the favorite's entry.
            T(b_3.e(0).e0(favoriteIndex), bound);

            // Each edge is cut to an int before subtracting, so left 10.7 and right 40.2 give 40 -
            // 10 = 30.
            int width = (int) bound.right - (int) bound.left;

            int rectHeight = (int) barRadius;
            int rectWidth = (int) barRadius;

            // The heart is a square whose side starts at barRadius and is limited to the bar
            // width, so a narrow bar gets a smaller heart.
            if (rectHeight > width)
                rectHeight = width;

            if (rectWidth > width)
                rectWidth = width;

            // offItem takes 6 pixels off each side of the square. With width 30 and barRadius 20,
            // offsetLeft is 5, the rectangle is 8 by 8 centered on the bar, and it runs from 14 to
            // 6 pixels above the canvas bottom.
            int offItem = 6;
            int offsetLeft = (width - rectWidth) / 2;
            int left = (int) bound.left + offItem;
            int top = (int)(canvas.getHeight() - barRadius) + offItem;
            int right = (int) bound.right - (offsetLeft + offItem);
            int bottom = top + rectHeight - offItem * 2;
            Rect rect = new Rect(left + offsetLeft, top, right, bottom);

            heartIcon.setBounds(rect);

            heartIcon.draw(canvas);
        }

    }

    @Override
    protected void p() {
        super.p();

        // heartIcon is assigned only here, so onDraw relies on p having run before it draws a
        // favorite.
        heartIcon = d.h.e.a.f(getContext(), R.drawable.ic_heart);

        setHighlighter(new e.e.a.a.f.a(this));

        getXAxis().E(0.5f);
        getXAxis().D(0.5f);
    }

    public void setData(List<PriceChartViewModel> items) {
        ArrayList<c_2> mEntries = new ArrayList<>();

        PriceChartViewModel minItem = PriceChartViewModel.getMinItem(items);
        List<Integer> colors = new ArrayList<>();
        int normalColor = getResources().getColor(R.color.graphColumn);
        int minItemColor = getResources().getColor(R.color.graphColumnMin);
        // maxVal starts at 0 rather than at the first price, so it never goes below 0; with an
        // empty list minVal stays Float.MAX_VALUE.
        float maxVal = 0;
        float minVal = Float.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            float purePrice = (float) items.get(i).getPrice();
            mEntries.add(new c_2(i, purePrice));
            if (purePrice > maxVal) {
                maxVal = purePrice;
            }

            if (purePrice < minVal) {
                minVal = purePrice;
            }
        }

        // This is reset on every call, so a list without a favorite removes the heart; if several
        // items are favorites, the last one wins.
        favoriteIndex = null;
        for (int i = 0; i < items.size(); i++) {
            // The check compares references, so only the exact instance returned by getMinItem
            // gets minItemColor, even if another item has the same price.
            if (items.get(i) == minItem)
                colors.add(minItemColor);
            else
                colors.add(normalColor);

            if (items.get(i).isFav()) {
                favoriteIndex = i;
            }
        }

        e.e.a.a.c.a left = getAxisLeft();
        // The value passed is 1% above the highest price, and the next line's is 14% below the
        // lowest, so prices 100 and 200 give 202 and 86.
        left.B((float) (maxVal * 1.01));
        left.C((float) (minVal * 0.86));

        e.e.a.a.d.b barDataSet;

        // When data with a positive f() already exists, its first set takes the new entries and
        // colors in place; otherwise a new set with its own highlight color and a wrapping data
        // object are built.
        if (getData() != null && ((e.e.a.a.d.a) getData()).f() > 0) {
            barDataSet = (e.e.a.a.d.b) ((e.e.a.a.d.a) getData()).e(0);
            barDataSet.x0(mEntries);
            barDataSet.s0(colors);
            ((e.e.a.a.d.a) getData()).s();
            u();
        } else {

            barDataSet = new e.e.a.a.d.b(mEntries, "DataSet 2");
            barDataSet.V(false);
            barDataSet.s0(colors);
            barDataSet.z0(getResources().getColor(R.color.graphColumnSelected));
            barDataSet.D0(100);

            ArrayList<e.e.a.a.g.b.a> dataSets2 = new ArrayList<>();
            dataSets2.add(barDataSet);

            e.e.a.a.d.a mData = new e.e.a.a.d.a(dataSets2);
            mData.y(0.9f);
            setData(mData);
        }
    }

    @Override
    public void v(float left, float top, float right, float bottom) {
        // bottom is converted from dp to pixels before it is stored, so 10 on a screen with
        // density 3 gives 30.
        barRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics());

        super.v(left, top, right, bottom);
    }
}

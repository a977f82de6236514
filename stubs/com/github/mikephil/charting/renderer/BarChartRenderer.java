// Stand-in for MPAndroidChart's BarChartRenderer: MPAndroidChart is not served by the registry; plain bars from 0 to each value, each in its colour, and a highlighted bar overlaid in the highlight colour.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bars are drawn at full height with no shadow, border or stacks, unlike MPAndroidChart, which
 * also scales them by the animator's phase.
 */
public class BarChartRenderer extends DataRenderer {
    protected final BarLineChartBase<?> mChart;

    public BarChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.FILL);
    }

    protected BarData getBarData() {
        ChartData<?> data = mChart.getData();
        if (data instanceof CombinedData) return ((CombinedData) data).getBarData();
        return data instanceof BarData ? (BarData) data : null;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = getBarData();
        if (data == null) return;
        for (BarDataSet set : data.getDataSets()) {
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] rect = barRect(t, e, data.getBarWidth());
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(rect[0], rect[1], rect[2], rect[3], mRenderPaint);
                if (set.isDrawValuesEnabled()) drawValue(c, e.getY(), (rect[0] + rect[2]) / 2f, rect[1]);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = getBarData();
        if (data == null) return;
        for (Highlight h : indices) {
            if (h.getDataSetIndex() >= data.getDataSetCount()) continue;
            BarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            BarEntry e = set.getEntryForXValue(h.getX());
            if (e == null) continue;
            float[] rect = barRect(mChart.getTransformer(set.getAxisDependency()), e, data.getBarWidth());
            mHighlightPaint.setColor(set.getHighLightColor());
            // This alpha is fixed at 120, whereas MPAndroidChart takes it from the set's highlight
            // alpha.
            mHighlightPaint.setAlpha(120);
            c.drawRect(rect[0], rect[1], rect[2], rect[3], mHighlightPaint);
        }
    }

    /** left, top, right, bottom in pixels */
    private static float[] barRect(Transformer t, BarEntry e, float barWidth) {
        float[] rect = {e.getX() - barWidth / 2f, Math.max(e.getY(), 0f), e.getX() + barWidth / 2f, Math.min(e.getY(), 0f)};
        t.pointValuesToPixel(rect);
        return rect;
    }
}

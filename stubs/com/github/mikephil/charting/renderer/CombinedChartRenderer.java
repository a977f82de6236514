// Stand-in for MPAndroidChart's CombinedChartRenderer: MPAndroidChart is not served by the registry; draws the bars and the line of a CombinedChart in its draw order.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CombinedChartRenderer extends DataRenderer {
    protected final CombinedChart mChart;
    protected final BarChartRenderer mBarRenderer;
    protected final LineChartRenderer mLineRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mBarRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        mLineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            // Any order other than BAR goes to the line renderer, whereas MPAndroidChart has its
            // own renderers for bubble, candle and scatter data.
            if (order == CombinedChart.DrawOrder.BAR) mBarRenderer.drawData(c);
            else mLineRenderer.drawData(c);
        }
    }

    /** Each highlight goes to the renderer of the data its data index names. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CombinedData data = mChart.getData();
        if (data == null) return;
        List<ChartData<?>> all = data.getAllData();
        for (Highlight h : indices) {
            if (h.getDataIndex() < 0 || h.getDataIndex() >= all.size()) continue;
            Highlight[] one = {h};
            if (all.get(h.getDataIndex()) instanceof BarData) mBarRenderer.drawHighlighted(c, one);
            else mLineRenderer.drawHighlighted(c, one);
        }
    }
}

// Stand-in for MPAndroidChart's LineChartRenderer: MPAndroidChart is not served by the registry; a straight or cubic line with its fill under it, circles at the values, and highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    /**
     * Fixed here, whereas MPAndroidChart reads each set's cubic intensity.
     */
    private static final float CUBIC_INTENSITY = 0.2f;
    protected final BarLineChartBase<?> mChart;

    public LineChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint.setStyle(Paint.Style.STROKE);
    }

    protected LineData getLineData() {
        ChartData<?> data = mChart.getData();
        if (data instanceof CombinedData) return ((CombinedData) data).getLineData();
        return data instanceof LineData ? (LineData) data : null;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = getLineData();
        if (data == null) return;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            float[] pts = new float[set.getEntryCount() * 2];
            for (int i = 0; i < set.getEntryCount(); i++) {
                pts[i * 2] = set.getEntryForIndex(i).getX();
                pts[i * 2 + 1] = set.getEntryForIndex(i).getY();
            }
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            // Any mode but CUBIC_BEZIER is drawn as straight segments, stepped and
            // horizontal-bezier included, and the animator's phase is ignored, unlike
            // MPAndroidChart.
            Path line = linePath(pts, set.getMode() == LineDataSet.Mode.CUBIC_BEZIER);
            if (set.isDrawFilledEnabled()) drawFill(c, set, line, pts);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            c.drawPath(line, mRenderPaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = pts[i * 2];
                float y = pts[i * 2 + 1];
                if (set.isDrawCirclesEnabled()) {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getCircleColor(i));
                    c.drawCircle(x, y, Utils.convertDpToPixel(set.getCircleRadius()), mRenderPaint);
                    // The hole is always drawn here, while MPAndroidChart draws it only when the
                    // set enables circle holes.
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, Utils.convertDpToPixel(set.getCircleHoleRadius()), mRenderPaint);
                }
                if (set.isDrawValuesEnabled()) drawValue(c, set.getEntryForIndex(i).getY(), x, y);
            }
        }
    }

    private static Path linePath(float[] pts, boolean cubic) {
        Path path = new Path();
        int n = pts.length / 2;
        path.moveTo(pts[0], pts[1]);
        for (int j = 1; j < n; j++) {
            if (!cubic) {
                path.lineTo(pts[j * 2], pts[j * 2 + 1]);
                continue;
            }
            int prevPrev = Math.max(j - 2, 0);
            int prev = j - 1;
            int next = Math.min(j + 1, n - 1);
            float prevDx = (pts[j * 2] - pts[prevPrev * 2]) * CUBIC_INTENSITY;
            float prevDy = (pts[j * 2 + 1] - pts[prevPrev * 2 + 1]) * CUBIC_INTENSITY;
            float curDx = (pts[next * 2] - pts[prev * 2]) * CUBIC_INTENSITY;
            float curDy = (pts[next * 2 + 1] - pts[prev * 2 + 1]) * CUBIC_INTENSITY;
            path.cubicTo(pts[prev * 2] + prevDx, pts[prev * 2 + 1] + prevDy,
                    pts[j * 2] - curDx, pts[j * 2 + 1] - curDy, pts[j * 2], pts[j * 2 + 1]);
        }
        return path;
    }

    /** Fills from the line down to the bottom of the content area with the fill drawable, or the fill colour. */
    private void drawFill(Canvas c, LineDataSet set, Path line, float[] pts) {
        RectF content = mViewPortHandler.getContentRect();
        Path fill = new Path(line);
        // The fill always ends at the content area's bottom, whereas MPAndroidChart ends it where
        // the set's fill formatter says.
        fill.lineTo(pts[pts.length - 2], content.bottom);
        fill.lineTo(pts[0], content.bottom);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int saveId = c.save();
            c.clipPath(fill);
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(c);
            c.restoreToCount(saveId);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            // This alpha is fixed, whereas MPAndroidChart uses the set's fill alpha.
            mRenderPaint.setAlpha(85);
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = getLineData();
        if (data == null) return;
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight h : indices) {
            if (h.getDataSetIndex() >= data.getDataSetCount()) continue;
            LineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set.getEntryForXValue(h.getX());
            if (e == null) continue;
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            MPPointD p = t.getPixelForValues(e.getX(), e.getY());
            mHighlightPaint.setColor(set.getHighLightColor());
            // This width is fixed rather than taken from the set's highlight line width, and no
            // dash effect is applied.
            mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            if (set.isDrawVerticalHighlightIndicator()) {
                c.drawLine((float) p.x, content.top, (float) p.x, content.bottom, mHighlightPaint);
            }
            if (set.isDrawHorizontalHighlightIndicator()) {
                c.drawLine(content.left, (float) p.y, content.right, (float) p.y, mHighlightPaint);
            }
        }
    }
}

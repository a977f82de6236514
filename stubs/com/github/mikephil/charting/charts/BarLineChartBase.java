// Stand-in for MPAndroidChart's BarLineChartBase: MPAndroidChart is not served by the registry; a chart with x and y axes, zoom and scroll along the touch matrix, and plain grid and axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.Collections;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawBorders;
    private boolean mDrawGridBackground;
    private float[] mCustomOffsets;
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mLabelPaint.setColor(Color.BLACK);
        mLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        prepareValuePx();
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        prepareValuePx();
    }

    /** The x range the axis spans for this data. */
    protected void calcXRange() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
    }

    /** Brings the axis ranges up to date and the transformers with them. */
    protected void prepareValuePx() {
        if (mData == null) return;
        calcXRange();
        // Both y axes span the minimum and maximum over all data sets, where MPAndroidChart sizes
        // each axis only from the sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        float deltaX = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), deltaX,
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), deltaX,
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum());
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        calculateOffsets();
        invalidate();
    }

    @Override
    protected void calculateOffsets() {
        float[] o = mCustomOffsets;
        if (o == null) {
            // Without custom offsets each side gets a fixed 15 dp, where MPAndroidChart also
            // widens the offsets to fit the axis labels and the legend.
            float d = Utils.convertDpToPixel(15f);
            o = new float[]{d, d, d, d};
        }
        mViewPortHandler.restrainViewPort(o[0], o[1], o[2], o[3]);
        mViewPortHandler.refresh(mViewPortHandler.getMatrixTouch(), this, false);
    }

    /** Zooms by these factors about the pixel x, y; the scale never goes below 1. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postScale(scaleX, scaleY, x - content.left, y - content.top);
        mViewPortHandler.refresh(m, this, true);
    }

    /** Scrolls so that this x is at the left edge, as far as the data reaches; waits for the chart's size. */
    public void moveViewToX(float xValue) {
        Runnable job = () -> {
            prepareValuePx();
            float px = (float) mLeftAxisTransformer.getPixelForValues(xValue, 0f).x - mViewPortHandler.getContentRect().left;
            Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
            m.postTranslate(-px, 0f);
            mViewPortHandler.refresh(m, this, true);
        };
        if (mViewPortHandler.hasChartDimens()) job.run();
        else mJobs.add(job);
    }

    public float getLowestVisibleX() {
        RectF content = mViewPortHandler.getContentRect();
        MPPointD p = getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(content.left, content.bottom);
        return (float) Math.max(mXAxis.getAxisMinimum(), p.x);
    }

    public float getHighestVisibleX() {
        RectF content = mViewPortHandler.getContentRect();
        MPPointD p = getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(content.right, content.bottom);
        return (float) Math.min(mXAxis.getAxisMaximum(), p.x);
    }

    /** The data a highlight's data index counts in. */
    protected List<ChartData<?>> getHighlightData() {
        return Collections.singletonList(mData);
    }

    /** The entry nearest in x to the touch, over all data; on a tie the later data wins. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        float xValue = (float) getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y).x;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<ChartData<?>> all = getHighlightData();
        for (int dataIndex = 0; dataIndex < all.size(); dataIndex++) {
            ChartData<?> data = all.get(dataIndex);
            for (int setIndex = 0; setIndex < data.getDataSetCount(); setIndex++) {
                DataSet<?> set = data.getDataSetByIndex(setIndex);
                Entry e = set.getEntryNearestTo(xValue);
                // Only the x distance counts here, and no entry is too far. MPAndroidChart's
                // highlighter also weighs the touch's y and leaves out entries beyond its maximum
                // highlight distance.
                if (e == null || Math.abs(e.getX() - xValue) > bestDistance) continue;
                bestDistance = Math.abs(e.getX() - xValue);
                best = new Highlight(e.getX(), e.getY(), x, y, setIndex, set.getAxisDependency());
                best.setDataIndex(dataIndex);
            }
        }
        return best;
    }

    /**
     * No legend or description is drawn here, unlike MPAndroidChart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        prepareValuePx();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) canvas.drawRect(content, mGridBackgroundPaint);
        drawAxes(canvas);
        if (mDrawBorders) canvas.drawRect(content, mGridPaint);

        int saveId = canvas.save();
        canvas.clipRect(content);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(saveId);
        drawMarkers(canvas);
    }

    /** Grid lines and labels at five steps of each enabled y axis, and at each whole x of the x axis. */
    private void drawAxes(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            Transformer t = getTransformer(axis.getAxisDependency());
            // This always draws five evenly spaced y values and one label for each whole x,
            // formatted by label(). MPAndroidChart places its labels by the axis's label count and
            // granularity and formats them with the axis's value formatter.
            for (int i = 0; i <= 4; i++) {
                float value = axis.getAxisMinimum() + (axis.getAxisMaximum() - axis.getAxisMinimum()) * i / 4f;
                float py = (float) t.getPixelForValues(0f, value).y;
                if (axis.isDrawGridLinesEnabled()) canvas.drawLine(content.left, py, content.right, py, mGridPaint);
                if (axis.isDrawLabelsEnabled()) {
                    mLabelPaint.setTextAlign(axis == mAxisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(label(value), axis == mAxisLeft ? content.left : content.right, py, mLabelPaint);
                }
            }
        }
        if (!mXAxis.isEnabled()) return;
        Transformer t = getTransformer(YAxis.AxisDependency.LEFT);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (int x = (int) Math.ceil(mXAxis.getAxisMinimum()); x <= mXAxis.getAxisMaximum(); x++) {
            float px = (float) t.getPixelForValues(x, 0f).x;
            if (!mViewPortHandler.isInBoundsX(px)) continue;
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, content.top, px, content.bottom, mGridPaint);
            if (mXAxis.isDrawLabelsEnabled()) canvas.drawText(String.valueOf(x), px, content.bottom + mLabelPaint.getTextSize(), mLabelPaint);
        }
    }

    private static String label(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.1f", value);
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) return;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) continue;
            YAxis.AxisDependency axis = h.getAxis() != null ? h.getAxis() : YAxis.AxisDependency.LEFT;
            MPPointD pos = getTransformer(axis).getPixelForValues(e.getX(), e.getY());
            if (!mViewPortHandler.isInBoundsX((float) pos.x)) continue;
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, (float) pos.x, (float) pos.y);
        }
    }

    public boolean isDragEnabled() {
        return mDragXEnabled || mDragYEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragXEnabled = enabled;
        mDragYEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    public void setDragXEnabled(boolean enabled) {
        mDragXEnabled = enabled;
    }

    public boolean isDragYEnabled() {
        return mDragYEnabled;
    }

    public void setDragYEnabled(boolean enabled) {
        mDragYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }
}

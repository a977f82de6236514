// Stand-in for MPAndroidChart's BarLineChartTouchListener: MPAndroidChart is not served by the registry; taps highlight a value, a drag scrolls and two fingers zoom along x, each as the chart allows.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.utils.MPPointF;

public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {
    private final Matrix mMatrix;
    private final Matrix mSavedMatrix = new Matrix();
    private final MPPointF mTouchStartPoint = MPPointF.getInstance(0f, 0f);
    private final float mDragTriggerDist;
    private float mSavedXDist = 1f;

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        mMatrix = touchMatrix;
        mDragTriggerDist = dragTriggerDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startAction(event);
                saveTouchStart(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Two fingers only ever zoom along x here, unlike MPAndroidChart, which can also
                // zoom along y or both axes, as the chart's pinch and scale settings allow.
                if (event.getPointerCount() >= 2 && mChart.isScaleXEnabled()) {
                    mSavedXDist = Math.abs(event.getX(0) - event.getX(1));
                    if (mSavedXDist > 10f) {
                        saveTouchStart(event);
                        mTouchMode = X_ZOOM;
                        disallowParentIntercept(v);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == DRAG) {
                    performDrag(event);
                } else if (mTouchMode == X_ZOOM) {
                    if (event.getPointerCount() >= 2) performZoom(event);
                } else if (mTouchMode == NONE && mChart.isDragEnabled()
                        && Math.hypot(event.getX() - mTouchStartPoint.x, event.getY() - mTouchStartPoint.y) > mDragTriggerDist) {
                    mTouchMode = DRAG;
                    mLastGesture = ChartGesture.DRAG;
                    saveTouchStart(event);
                    disallowParentIntercept(v);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMode = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = NONE;
                // No fling carries the scroll on after the finger lifts, unlike MPAndroidChart,
                // which slows a drag down gradually when drag deceleration is on.
                endAction(event);
                break;
            default:
                break;
        }
        return true;
    }

    private void saveTouchStart(MotionEvent event) {
        mSavedMatrix.set(mMatrix);
        mTouchStartPoint.x = event.getX();
        mTouchStartPoint.y = event.getY();
    }

    private void disallowParentIntercept(View v) {
        ViewParent parent = v.getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    private void performDrag(MotionEvent event) {
        float dX = mChart.isDragXEnabled() ? event.getX() - mTouchStartPoint.x : 0f;
        float dY = mChart.isDragYEnabled() ? event.getY() - mTouchStartPoint.y : 0f;
        Matrix m = new Matrix(mSavedMatrix);
        m.postTranslate(dX, dY);
        mChart.getViewPortHandler().refresh(m, mChart, true);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartTranslate(event, dX, dY);
    }

    private void performZoom(MotionEvent event) {
        float scaleX = Math.abs(event.getX(0) - event.getX(1)) / mSavedXDist;
        float midX = (event.getX(0) + event.getX(1)) / 2f - mChart.getViewPortHandler().getContentRect().left;
        Matrix m = new Matrix(mSavedMatrix);
        m.postScale(scaleX, 1f, midX, 0f);
        mChart.getViewPortHandler().refresh(m, mChart, true);
        mLastGesture = ChartGesture.X_ZOOM;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartScale(event, scaleX, 1f);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        // This highlights on every tap, unlike MPAndroidChart, which skips highlighting when
        // highlight per tap is turned off.
        if (mChart.getData() != null) performHighlight(mChart.getHighlightByTouchPoint(e.getX(), e.getY()));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        if (mChart.isDoubleTapToZoomEnabled() && mChart.getData() != null) {
            float scaleX = mChart.isScaleXEnabled() ? 1.4f : 1f;
            float scaleY = mChart.isScaleYEnabled() ? 1.4f : 1f;
            mChart.zoom(scaleX, scaleY, e.getX(), e.getY());
            if (l != null) l.onChartScale(e, scaleX, scaleY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}

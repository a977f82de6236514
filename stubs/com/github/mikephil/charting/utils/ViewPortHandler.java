// Stand-in for MPAndroidChart's ViewPortHandler: MPAndroidChart is not served by the registry; it keeps the content area and the touch matrix (zoom and scroll) of a chart.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();
    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public boolean hasChartDimens() {
        return chartWidth > 0 && chartHeight > 0;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public boolean isInBoundsX(float x) {
        return x >= contentRect.left - 1 && x <= contentRect.right + 1;
    }

    /**
     * Takes the new matrix (in content coordinates) with its scale kept at 1 or more and its translation
     * kept so that the content still covers the whole content area.
     */
    public void refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        newMatrix.getValues(v);
        v[Matrix.MSCALE_X] = Math.max(1f, v[Matrix.MSCALE_X]);
        v[Matrix.MSCALE_Y] = Math.max(1f, v[Matrix.MSCALE_Y]);
        float minTransX = -contentRect.width() * (v[Matrix.MSCALE_X] - 1f);
        float minTransY = -contentRect.height() * (v[Matrix.MSCALE_Y] - 1f);
        v[Matrix.MTRANS_X] = Math.min(0f, Math.max(minTransX, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = Math.min(0f, Math.max(minTransY, v[Matrix.MTRANS_Y]));
        matrixTouch.setValues(v);
        if (invalidate) chart.invalidate();
    }
}

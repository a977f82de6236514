// Stand-in for MPAndroidChart's Transformer: MPAndroidChart is not served by the registry; it maps values to pixels and back through the axis ranges and the touch matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float deltaX = 1f;
    private float yMin;
    private float deltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        this.xMin = xChartMin;
        // A zero range becomes 1 here, whereas MPAndroidChart sets the scale to 0 when it would be
        // infinite.
        this.deltaX = deltaX == 0f ? 1f : deltaX;
        this.yMin = yChartMin;
        this.deltaY = deltaY == 0f ? 1f : deltaY;
    }

    /** Turns x, y value pairs into pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF content = viewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = (pts[i] - xMin) / deltaX * content.width();
            // Inverted axes are not handled: y always grows upward.
            pts[i + 1] = (1f - (pts[i + 1] - yMin) / deltaY) * content.height();
        }
        viewPortHandler.getMatrixTouch().mapPoints(pts);
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] += content.left;
            pts[i + 1] += content.top;
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        RectF content = viewPortHandler.getContentRect();
        float[] pts = {x - content.left, y - content.top};
        Matrix inverse = new Matrix();
        viewPortHandler.getMatrixTouch().invert(inverse);
        inverse.mapPoints(pts);
        double valueX = xMin + (content.width() == 0f ? 0f : pts[0] / content.width() * deltaX);
        double valueY = yMin + (content.height() == 0f ? 0f : (1f - pts[1] / content.height()) * deltaY);
        return new MPPointD(valueX, valueY);
    }
}

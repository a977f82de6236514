// Stand-in for MPAndroidChart's MPPointD: MPAndroidChart is not served by the registry; a double point, as the transformer gives pixels and values.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

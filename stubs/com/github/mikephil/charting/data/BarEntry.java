// Stand-in for MPAndroidChart's BarEntry: MPAndroidChart is not served by the registry; one bar, from 0 to its y value.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}

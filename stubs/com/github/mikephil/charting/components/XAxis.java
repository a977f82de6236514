// Stand-in for MPAndroidChart's XAxis: MPAndroidChart is not served by the registry.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}

// Stand-in for MPAndroidChart's ChartAnimator: MPAndroidChart is not served by the registry; charts here are drawn without animation, so it only stands for the animator renderers are built with.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}

// Stand-in for MPAndroidChart's Legend: MPAndroidChart is not served by the registry; only the form a data set is shown with in a legend is used.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE, DEFAULT
    }
}

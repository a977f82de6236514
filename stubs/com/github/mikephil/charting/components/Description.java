// Stand-in for MPAndroidChart's Description: MPAndroidChart is not served by the registry; this chart description has no text, only whether it is shown.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

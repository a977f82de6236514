/*
 * Checks ScreenUtils against Robolectric device qualifiers: the screen size in pixels comes back
 * in portrait order whatever the orientation, and dp values are scaled by the screen density.
 */
package com.zalridor.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void screenSizeIsReportedAsPortraitAndDpScaleByDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // At xhdpi the density is 2, so 360x640 dp becomes 720x1280 px, and 10 dp becomes 20 px.
        assertArrayEquals(new int[]{720, 1280}, ScreenUtils.INSTANCE.getOrientedScreenSize(context));
        assertEquals(20f, ScreenUtils.INSTANCE.dpToPx(10f, context), 0.001f);

        // The landscape screen is 1280x720 px, yet the size still comes back as {720, 1280}.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
        assertArrayEquals(new int[]{720, 1280}, ScreenUtils.INSTANCE.getOrientedScreenSize(context));
    }
}

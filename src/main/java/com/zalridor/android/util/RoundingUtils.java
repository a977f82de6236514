package com.zalridor.android.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RoundingUtils {


    /**
     * Round float value to the specified number of digits after the decimal point
     *
     * @param value
     * @param precision         Amount of digits after the decimal point
     * @return                  Rounded value
     */
    public static float roundHalfUp(float value, int precision) {
        // A negative precision is rejected; zero rounds to a whole number.
        if (precision < 0) {
            throw new IllegalArgumentException();
        }

        // The exact binary value of the float is rounded, not its printed decimal form.
        return new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP)
                                    .floatValue();
    }

    /**
     * Rounds half up for non-negative input: 2.5f gives 3 and 2.4f gives 2. The cast truncates
     * toward zero, so -2.7f gives -2.
     */
    public static int roundToInt(final float inValue) {
        if (inValue == 0F) return 0;
        if (inValue == 100F) return 100;
        int value = (int) inValue;

        return inValue - value < 0.5f ? value : value+1;
    }
}

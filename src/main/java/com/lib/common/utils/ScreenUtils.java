/*
 * Converts between dp and px with the system display density, rounding to the nearest pixel.
 */
package com.lib.common.utils;

import android.content.res.Resources;

/**
 * Screen width and dp/px conversion from the system display metrics.
 */
public class ScreenUtils {

    /** Screen width in px, read from the display when this class loads. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 2.75
        // is 27.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Answers two device questions through the application instance. One is the market region, taken
 * from the SIM country with the system locale as fallback. The other is whether the real screen is
 * at least twice as long as it is wide.
 */
package com.lib.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lib.common.base.BaseApplication;

import java.util.Locale;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    /**
     * True when the device belongs to the mainland Chinese market: the SIM's country is "cn", or,
     * without a SIM, the system region is CN.
     */
    public static boolean isDomesticChannel() {
        String country = null;
        Context context = BaseApplication.getInstance();
        // A null application skips the SIM lookup and leaves the decision to the locale.
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
            }
        }
        // Without a SIM the ISO code is empty, so the locale's region decides: a SIM-less device
        // set to zh_CN answers true.
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // SIM ISO codes are lower case and locale countries are upper case, hence the
        // case-insensitive compare.
        return "cn".equalsIgnoreCase(country);
    }

    /**
     * True for tall screens (height at least twice the width), where a centred wallpaper loses
     * its top part.
     */
    public static boolean isSpecialDevice() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the system bars, so the ratio is that of the whole panel.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        // max and min make the test independent of orientation: 1080x2340 gives 2340 >= 2160,
        // true; 1080x1920 gives 1920 < 2160, false.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The shortSide > 0 check keeps a 0x0 reading from counting as tall.
        return shortSide > 0 && longSide >= 2 * shortSide;
    }
}

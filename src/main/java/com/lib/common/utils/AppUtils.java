/*
 * Reads this app's package info for install time and version name, and keeps one process-wide
 * timestamp of the last tap to throttle repeated taps.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

/**
 * Package facts of this app and a guard against repeated taps.
 */
public class AppUtils {

    private static final long CLICK_INTERVAL = 500L;
    /**
     * Shared by every caller, so a tap on one button counts against a tap on any other button
     * within the interval.
     */
    private static long lastClickTime;

    /** True when this call comes within 500 ms of the previous one. */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime is monotonic, so a wall-clock change cannot make the gap negative or
        // huge.
        long now = SystemClock.elapsedRealtime();
        // The very first call sees 0 and is never fast. The time is stored even for a fast tap:
        // taps at 1000, 1400 and 1800 ms give false, true, true.
        boolean fast = lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** First install time in ms, or now when the package cannot be read. */
    public static long getInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.firstInstallTime : System.currentTimeMillis();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Both callers turn null into a fallback value rather than failing.
            return null;
        }
    }
}

/*
 * Reads the function guide settings from boolean and integer resources through
 * SdkConfigManager.res() on every call. Nothing is cached.
 */
package app.ads.core.config;

import com.dm.supercleaner.R;

/**
 * The function guide's switch and its limits: shows a day and minutes between two shows.
 */
public class FuncGuideConfig {

    public static boolean isEnabled() {
        return SdkConfigManager.res().getBoolean(R.bool.sdk_func_guide_enabled);
    }

    public static int getShowTimesLimit() {
        return SdkConfigManager.res().getInteger(R.integer.sdk_func_guide_show_times);
    }

    /**
     * A value of 30 means at least 30 minutes between two shows. Converting the minutes is left to
     * the caller.
     */
    public static int getShowIntervalMinutes() {
        return SdkConfigManager.res().getInteger(R.integer.sdk_func_guide_interval_minutes);
    }
}

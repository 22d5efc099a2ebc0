/*
 * Singleton that keeps a persistent counter in the "cleaner_cache" preferences and adds one to it
 * each time the guide is shown.
 */
package com.lanlevio.cleaner.function.keepalive;

import com.lib.common.utils.PreferenceHelper;

/**
 * Keeps count of how often the keep-alive (live wallpaper) guide has been shown.
 */
public class KeepAliveManager {
    private static final String KEY_GUIDE_SHOWN_COUNT = "sp_key_keep_alive_guide_shown_count";
    private static final KeepAliveManager INSTANCE = new KeepAliveManager();

    public static KeepAliveManager getInstance() {
        return INSTANCE;
    }

    public void onGuideShown() {
        PreferenceHelper prefs = PreferenceHelper.getInstance("cleaner_cache");
        // A missing key reads as 0, so the first call stores 1. The read and the write are two
        // separate steps, not one atomic update.
        prefs.putInt(KEY_GUIDE_SHOWN_COUNT, prefs.getInt(KEY_GUIDE_SHOWN_COUNT, 0) + 1);
    }
}

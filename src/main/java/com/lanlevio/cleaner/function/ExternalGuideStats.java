/*
 * Persists a show count and the last show time for external guide popups. It also maps popup type
 * codes 6 to 9 to analytics event names for shows and clicks.
 */
package com.lanlevio.cleaner.function;

import com.lanlevio.cleaner.function.event.EventTracker;
import com.lib.common.utils.PreferenceHelper;

// 工具类
public class ExternalGuideStats {
    /**
     * Created once when the class loads and shared by all methods.
     */
    private static PreferenceHelper cachePrefs = PreferenceHelper.getInstance("cleaner_cache");
    // 记录外部引导弹窗展示
    public static void recordExternalGuideShow() {
        cachePrefs.putLong("sp_key_external_guide_show_time", System.currentTimeMillis());
        // The count is read and then rewritten, so two calls running at the same time can record
        // one increment instead of two.
        int count = cachePrefs.getInt("sp_key_external_guide_show_times");
        cachePrefs.putInt("sp_key_external_guide_show_times", count + 1);
    }

    // 埋点上报-弹窗展示
    public static void reportPopupShown(int popupType) {
        String event = null;
        // Any code outside 6 to 9 leaves event null, and nothing is reported.
        switch (popupType) {
            case 6:
                event = "show_home_popup"; break;
            case 7:
                event = "show_unlock_popup"; break;
            case 8:
                event = "show_switch_network_popup"; break;
            case 9:
                event = "show_charge_popup"; break;
        }
        if (event != null) EventTracker.create(event).report();
    }

    // 埋点上报-弹窗点击
    public static void reportPopupClicked(int popupType) {
        String event = null;
        switch (popupType) {
            case 6:
                event = "click_home_popup"; break;
            case 7:
                event = "click_unlock_popup"; break;
            case 8:
                event = "click_switch_network_popup"; break;
            case 9:
                event = "click_charge_popup"; break;
        }
        if (event != null) EventTracker.create(event).report();
    }
}

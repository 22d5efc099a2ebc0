/*
 * Picks which main-screen entry the function guide should point to next, and decides whether the
 * guide may show, using state kept in the cleaner_cache preferences. nextGuideKey walks entryKeys
 * in order, skipping keys recorded as shown and the current key. recordGuideShown appends a key to
 * that record, increments the show count and stores the time. shouldShowGuide checks the remote
 * switch, the count limit and the minimum interval. The report methods send events whose value is
 * the key's 1-based position.
 */
package com.lanlevio.cleaner.function;

import android.text.TextUtils;

import app.ads.core.config.FuncGuideConfig;

import com.lanlevio.cleaner.function.event.EventTracker;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FuncGuideManager {
    /**
     * Order matters: nextGuideKey returns the first eligible key, and indexOfKey reports positions
     * in this array.
     */
    private static final String[] entryKeys = new String[]{
            "key_main_entry_cooling",
            "key_entry_main_clean",
            "key_main_entry_speedup",
            "key_main_entry_we_chat",
            "key_main_entry_short_video"
    };

    public static String nextGuideKey(String currentKey) {
        String shownKeys = PreferenceHelper.getInstance("cleaner_cache").getString("SP_KEY_SHOW_FUNC_GUIDE_RECORD", "");
        // The stored record begins with a comma (see recordGuideShown), so split yields an empty
        // first element, which contains never matches against a real key.
        List<String> shownKeyList = TextUtils.isEmpty(shownKeys) ? new ArrayList<>() : Arrays.asList(shownKeys.split(","));

        // Example: record ",key_main_entry_cooling" with current key "key_entry_main_clean".
        // Cooling is skipped as shown and clean is skipped as current, so the method returns
        // "key_main_entry_speedup".
        for (String key : entryKeys) {
            // 没有展示过
            if (shownKeyList.contains(key)) continue;
            // 跟当前按键至少需要不一样
            if (currentKey.equalsIgnoreCase(key)) continue;

            return key;
        }

        // Once every key is used up, the record is cleared so the cycle starts again. The fallback
        // is the clean entry, or speedup when the current key is the clean entry.
        PreferenceHelper.getInstance("cleaner_cache").putString("SP_KEY_SHOW_FUNC_GUIDE_RECORD", "");

        if (!entryKeys[1].equalsIgnoreCase(currentKey)) {
            return "key_entry_main_clean";
        } else {
            return "key_main_entry_speedup";
        }
    }

    private static String indexOfKey(String key) {
        // A key not in entryKeys gives "0", because indexOf returns -1.
        return String.valueOf(Arrays.asList(entryKeys).indexOf(key) + 1);
    }

    public static void recordGuideShown(String nextKey) {
        String shownKeys = PreferenceHelper.getInstance("cleaner_cache").getString("SP_KEY_SHOW_FUNC_GUIDE_RECORD", "");
        // A comma is always prepended, so "" becomes ",key_main_entry_cooling".
        PreferenceHelper.getInstance("cleaner_cache").putString("SP_KEY_SHOW_FUNC_GUIDE_RECORD", shownKeys + "," + nextKey);
        int showTimes = PreferenceHelper.getInstance("cleaner_cache").getInt("SP_KEY_SHOW_FUNC_GUIDE_TIMES", 0);
        // Nothing in this class resets this count.
        PreferenceHelper.getInstance("cleaner_cache").putInt("SP_KEY_SHOW_FUNC_GUIDE_TIMES", showTimes + 1);
        PreferenceHelper.getInstance("cleaner_cache").putLong("SP_KEY_SHOW_FUNC_GUIDE_LAST_TIME", System.currentTimeMillis());
    }

    public static void reportDetailClick(String nextKey) {
        EventTracker eventTracker = EventTracker.create("click_function_detail");
        eventTracker.setValue(indexOfKey(nextKey));
        eventTracker.report();
    }

    public static void reportGuideClose(String nextKey) {
        EventTracker eventTracker = EventTracker.create("close_function_guide");
        eventTracker.setValue(indexOfKey(nextKey));
        eventTracker.report();
    }

    public static void reportDetailShow(String nextKey) {
        EventTracker eventTracker = EventTracker.create("show_function_detail");
        eventTracker.setValue(indexOfKey(nextKey));
        eventTracker.report();
    }

    public static void reportGuideShow(String nextKey) {
        EventTracker eventTracker = EventTracker.create("show_function_guide");
        eventTracker.setValue(indexOfKey(nextKey));
        eventTracker.report();
    }

    public static boolean shouldShowGuide() {
        //端外功能引导开关
        if (!FuncGuideConfig.isEnabled()){
            LogUtils.log("FuncGuideDialog", "端外功能引导开关为关，不展示");
            return false;
        }

        //展示次数限制判断
        int showTimeLimit = FuncGuideConfig.getShowTimesLimit();
        int showTimes = PreferenceHelper.getInstance("cleaner_cache").getInt("SP_KEY_SHOW_FUNC_GUIDE_TIMES", 0);
        LogUtils.log("FuncGuideDialog","当天展示次数",showTimes,"限制展示次数",showTimeLimit);
        if (showTimes >= showTimeLimit) {
            LogUtils.log("FuncGuideDialog", "端外功能引导今天展示次数已满",showTimes);
            return false;
        }

        //展示间隔判断
        int timeIntervalLimit = FuncGuideConfig.getShowIntervalMinutes();
        long lastShowTime = PreferenceHelper.getInstance("cleaner_cache").getLong("SP_KEY_SHOW_FUNC_GUIDE_LAST_TIME");
        LogUtils.log("FuncGuideDialog","离上一次展示间隔", System.currentTimeMillis() - lastShowTime,"展示间隔限制(分钟)",timeIntervalLimit);
        // The limit is in minutes and is converted to milliseconds with int arithmetic. For
        // example, 30 minutes gives 1,800,000 ms, and any show within that time of the last one is
        // refused.
        if (System.currentTimeMillis() - lastShowTime < timeIntervalLimit * 60 * 1000) {
            LogUtils.log("FuncGuideDialog", "端外功能引导展示间隔未够",timeIntervalLimit);
            return false;
        }

        LogUtils.log("FuncGuideDialog", "端内功能引导条件判断通过");
        return true;
    }

    public static void reportGuideClick(String nextKey, boolean jump) {
        EventTracker eventTracker = EventTracker.create("click_function_guide");
        eventTracker.setValue(indexOfKey(nextKey));
        // The extra value is "1" when the guide led to a jump and "2" otherwise.
        eventTracker.setExtraValue(jump ? "1" : "2");
        eventTracker.report();
    }
}

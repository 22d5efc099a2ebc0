/*
 * Keeps a running count of today's ad shows in the cleaner_cache preferences and sends one
 * analytics event per show carrying that count. NativeAdListener.onAdShow is the caller of
 * record().
 */
package adsdk.api.stat;

import com.lib.common.utils.AccountUtils;
import com.lib.common.utils.PreferenceHelper;

import app.analytics.sensors.SensorsAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts the ads shown today and reports each show with the count so far.
 */
public class AdShowRecorder {

    static final String KEY_DAY = "ad_show_day";
    static final String KEY_COUNT = "ad_show_count";

    private AdShowRecorder() {
    }

    public static AdShowRecorder getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Synchronized so two shows at once cannot read the same count and both store the same number.
     * The day and count are saved before the event is sent.
     */
    public synchronized void record() {
        PreferenceHelper prefs = PreferenceHelper.getInstance("cleaner_cache");
        String today = AccountUtils.getToday();
        // The count carries on only while the stored day equals today. On a new day's first show,
        // a stored count of 7 from yesterday is dropped: it starts again at 0 and becomes 1 after
        // the increment.
        int count = today.equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(KEY_COUNT, 0) : 0;
        count++;
        prefs.putString(KEY_DAY, today);
        prefs.putInt(KEY_COUNT, count);
        try {
            JSONObject properties = new JSONObject();
            properties.put("show_count", count);
            SensorsAnalytics.getInstance().track("ad_show", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final class Holder {
        static final AdShowRecorder INSTANCE = new AdShowRecorder();
    }
}

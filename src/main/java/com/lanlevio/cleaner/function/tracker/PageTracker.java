/*
 * Singleton that keeps two elapsedRealtime stamps and reports the gaps between them as
 * EventTracker events, in milliseconds as strings. It expects onPageOpen, then onSpeedupStart,
 * then onAdShown.
 */
package com.lanlevio.cleaner.function.tracker;

import android.os.SystemClock;

import com.lanlevio.cleaner.function.event.EventTracker;

/**
 * Times the speed-up page: from opening to the speed-up, and from the speed-up to its ad.
 */
public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();

    /**
     * elapsedRealtime keeps counting through deep sleep and is not changed by clock edits. If
     * onPageOpen was never called this is 0, and the first report gives the time since boot.
     */
    private long openTime;
    private long speedupTime;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void onPageOpen() {
        openTime = SystemClock.elapsedRealtime();
    }

    public void onSpeedupStart() {
        speedupTime = SystemClock.elapsedRealtime();
        // For example, opening at 1000 and starting the speed-up at 4500 reports "3500".
        report("acc_open_to_speedup", speedupTime - openTime);
    }

    public void onAdShown() {
        // This uses the most recent speed-up stamp, so a second ad shown after the same speed-up
        // measures from that same stamp.
        report("acc_speedup_to_ad", SystemClock.elapsedRealtime() - speedupTime);
    }

    private static void report(String event, long millis) {
        EventTracker tracker = EventTracker.create(event);
        tracker.setValue(String.valueOf(millis));
        tracker.report();
    }
}

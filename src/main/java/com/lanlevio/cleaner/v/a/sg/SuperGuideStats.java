/*
 * Reports the outside-guide funnel: popup shows and clicks go through ExternalGuideStats, while
 * page and ad shows become EventTracker events tagged with the scene, sent only when
 * ClickActionExtras counts that scene as outside.
 */
package com.lanlevio.cleaner.v.a.sg;

import com.lanlevio.cleaner.function.ExternalGuideStats;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;

/**
 * Statistics of the outside guide popups (types 6 to 9) and of the pages they open.
 */
public class SuperGuideStats {

    /** A popup was triggered: its time and count are recorded and its showing reported. */
    public static void onTriggerPopup(int type) {
        ExternalGuideStats.recordExternalGuideShow();
        ExternalGuideStats.reportPopupShown(type);
    }

    /** A tap on the popup; a tap that only closes it is no click. */
    public static void onClickPopup(int type, boolean closed) {
        // closed is true when the tap only dismissed the popup; every other tap counts as a click.
        if (!closed) {
            ExternalGuideStats.reportPopupClicked(type);
        }
    }

    /** A function page opened from a popup. Pages opened from inside the app are not counted. */
    public static void onShowPage(int scene) {
        report("show_popup_page", scene);
    }

    /** An ad shown on a page opened from a popup. */
    public static void onShowAd(int scene) {
        report("show_popup_ad", scene);
    }

    private static void report(String event, int scene) {
        // A scene that is not an outside scene is dropped silently, so page and ad views from
        // inside the app never reach the tracker.
        if (ClickActionExtras.isOutsideScene(scene)) {
            EventTracker tracker = EventTracker.create(event);
            // The scene is sent as text under "from"; scene 7, for example, goes out as "7".
            tracker.put("from", String.valueOf(scene));
            tracker.report();
        }
    }
}

/*
 * Matches an activity class name against a fixed list of ad screens.
 */
package com.to.tosdk;

/**
 * Tells the screens that show ads, by class name: returning to one opens no splash.
 */
public class AdPageFilter {

    /**
     * Full class names; a screen is recognised only if it is listed here.
     */
    private static final String[] AD_PAGES = {
            "com.to.tosdk.activity.InternalSplashAdActivity",
            "com.lanlevio.cleaner.v.a.ad.NFActivity",
            "com.lanlevio.cleaner.v.a.exit.EA",
    };

    /**
     * @param className the activity's local class name (relative to the app package, or full)
     */
    public static boolean isAdPage(String className) {
        if (className == null) {
            return false;
        }
        for (String page : AD_PAGES) {
            // Matches the full name or a dotted suffix: "exit.EA" and "EA" both match the third
            // entry, but "A" does not, because a dot must come before it.
            if (page.equals(className) || page.endsWith("." + className)) {
                return true;
            }
        }
        return false;
    }
}

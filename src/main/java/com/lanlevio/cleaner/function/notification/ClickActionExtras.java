/*
 * Static helpers that write and read two int extras on an Intent. The getters accept a null intent
 * or a missing extra and return 0 in both cases, and no scene here uses 0.
 */
package com.lanlevio.cleaner.function.notification;

import android.content.Intent;

/**
 * Extras that say where a page was opened from. The action is the resident notification's
 * button (1 to 5); the scene is the opening source: 15 is the in-app function guide, 6 to 9 are
 * the popups shown outside the app (home, unlock, network switch, charging). Both are 0 when
 * absent.
 */
public class ClickActionExtras {

    public static final String EXTRA_ACTION = "extra_click_action";
    public static final String EXTRA_SCENE = "extra_click_scene";
    public static final int SCENE_FROM_ENTRY = 15;

    public static void setAction(Intent intent, int action) {
        intent.putExtra(EXTRA_ACTION, action);
    }

    public static int getAction(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(EXTRA_ACTION, 0);
    }

    public static void putScene(Intent intent, int scene) {
        intent.putExtra(EXTRA_SCENE, scene);
    }

    public static int getScene(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(EXTRA_SCENE, 0);
    }

    public static boolean isOutsideScene(int scene) {
        // The range is inclusive at both ends: 6 and 9 count as outside scenes, 5 and 10 do not.
        return scene >= 6 && scene <= 9;
    }

    public static boolean isFromEntry(Intent intent) {
        // A null intent reads as scene 0, so the result is false.
        return getScene(intent) == SCENE_FROM_ENTRY;
    }
}

/** Stand-in for the KeepLive library (live-wallpaper keep-alive, not served by a registry here):
 *  sets no wallpaper; it reports the guide as shown, then the step as done. */
package com.fanjun.keeplive;

import android.app.Application;

public class KeepLive {

    public static void 궤(Application application, int wallpaperRes, uada4_2 callback) {
        if (callback == null) {
            return;
        }
        callback.눼();
        callback.궤();
    }
}

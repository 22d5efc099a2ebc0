/** Stand-in for the KeepLive library (live-wallpaper keep-alive, not served by a registry here):
 *  sets no wallpaper; it reports the guide as shown, then the step as done. */
package com.fanjun.keeplive;

import android.app.Application;

public class KeepLive {

    public static void startWork(Application application, int wallpaperRes, WallpaperCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onShow();
        callback.onSuccess();
    }
}

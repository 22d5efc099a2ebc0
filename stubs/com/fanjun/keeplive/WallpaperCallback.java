/** Stand-in for the KeepLive library's wallpaper callback (not served by a registry here):
 *  onShow() is told when the wallpaper guide is shown, onSuccess() when the step is done. */
package com.fanjun.keeplive;

public interface WallpaperCallback {
    void onSuccess();

    void onShow();
}

package com.lanlevio.cleaner.function.free;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

/**
 * Whether the current live wallpaper is this app's own (the keep-alive wallpaper).
 */
public class WallpaperChecker {

    public static boolean isSet(Context context) {
        try {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            return info != null && context.getPackageName().equals(info.getPackageName());
        } catch (RuntimeException | LinkageError e) {
            // No wallpaper service here (some runtimes cannot even load WallpaperManager, e.g.
            // Robolectric 4.17+ on SDK 35, robolectric#11520): the wallpaper counts as not set.
            return false;
        }
    }
}

/*
 * Compares the package of the running live wallpaper with this app's own package name.
 */
package com.lanlevio.cleaner.function.free;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

/**
 * Whether the current live wallpaper is this app's own (the keep-alive wallpaper).
 */
public class WallpaperChecker {

    public static boolean isSet(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo gives null for a static image wallpaper, so that case returns false.
        return info != null && context.getPackageName().equals(info.getPackageName());
    }
}

/*
 * Makes WallpaperManager's getWallpaperInfo answer null in every test.
 */
package com.lanlevio.cleaner.function.free;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own ShadowWallpaperManager names a class of SDK 36
 * (android.app.wallpaper.WallpaperDescription), so WallpaperManager cannot even load on SDK 35.
 * This shadow, set for all tests in robolectric.properties, stands in for it: no live wallpaper
 * is set, as on a fresh device.
 */
@Implements(WallpaperManager.class)
public class NoLiveWallpaperShadow {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        // On the platform a null answer means the wallpaper is not a live one, so callers take
        // their no-live-wallpaper branch.
        return null;
    }
}

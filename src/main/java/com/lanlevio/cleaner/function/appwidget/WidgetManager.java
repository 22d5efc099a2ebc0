/*
 * Eager singleton whose requestPinWidget asks AppWidgetManager to pin CleanerWidgetProvider.
 * Before any check, it stores the time of an automatic request in the cleaner_cache preferences.
 */
package com.lanlevio.cleaner.function.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.lib.common.utils.PreferenceHelper;

/**
 * Asks the launcher to pin the cleaner widget to the home screen.
 */
public class WidgetManager {

    private static final WidgetManager INSTANCE = new WidgetManager();

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    /**
     * auto: asked by the app itself rather than by the user; its time is stored, so the home card
     * asks at most once a day. Nothing is asked when the widget is already on the home screen or
     * the launcher cannot pin.
     */
    public void requestPinWidget(Context context, boolean auto) {
        // The time is saved before any check, so an automatic request counts even when nothing is
        // asked, for example below Android 8 or with the widget already placed.
        if (auto) {
            PreferenceHelper.getInstance("cleaner_cache")
                    .putLong("sp_key_auto_widget_time", System.currentTimeMillis());
        }
        // isRequestPinAppWidgetSupported and requestPinAppWidget exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, CleanerWidgetProvider.class);
        // getAppWidgetIds is empty when no instance of the provider is placed, so a length of 0
        // means the widget is not on the home screen yet. The null arguments mean no extras and no
        // callback with the result.
        if (manager != null && manager.isRequestPinAppWidgetSupported()
                && manager.getAppWidgetIds(provider).length == 0) {
            manager.requestPinAppWidget(provider, null, null);
        }
    }
}

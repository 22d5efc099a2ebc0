/*
 * On each widget update, builds the widget_cleaner layout and, when the package has a launch
 * intent, makes a tap on widget_clean open it. The same views go to every widget id in the update.
 */
package com.lanlevio.cleaner.function.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dm.supercleaner.R;

/**
 * The home-screen widget: a tap opens the app.
 */
public class CleanerWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_cleaner);
        // Without a launch intent, the widget still updates, but a tap does nothing.
        if (launch != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes every update reuse one PendingIntent.
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
            PendingIntent open = PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_clean, open);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}

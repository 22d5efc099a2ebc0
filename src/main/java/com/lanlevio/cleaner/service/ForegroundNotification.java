/*
 * Builds and posts one ongoing notification with a custom row of five shortcuts. Each shortcut
 * sends a broadcast carrying an action number from 1 to 5, which ServiceLauncher.ClickReceiver
 * handles. buildRemoteViews reads the current red-dot type from ServiceLauncher and highlights the
 * matching shortcut. show and update both rebuild the whole notification and post it under the
 * fixed id, so the red-dot state is re-read on every call, and cancel removes it by that id.
 */
package com.lanlevio.cleaner.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.dm.supercleaner.R;
import com.lib.common.base.BaseApplication;

// 常驻前台通知栏生成类
public class ForegroundNotification {
    /**
     * One fixed id is shared by show, update and cancel. Posting again with it replaces the
     * existing notification instead of adding a second one.
     */
    public static final int NOTIFICATION_FOREGROUND_NOTIFICATION_ID = 13691;

    /**
     * Registers the channel that buildNotification names, since on Android 8.0 and later a
     * notification needs an existing channel. Creating a channel again with the same id makes no
     * duplicate, so running this on every build is harmless.
     */
    private static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "foreground_function";
            String channelName = "foreground_service";
            // IMPORTANCE_HIGH would normally sound and may peek on screen; the null sound set just
            // below keeps this channel silent.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("function_service");
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            channel.setSound(null, null);//调用系统通知时的声音
            NotificationManager notificationManager = BaseApplication.getInstance().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }

    public static Notification buildNotification() {
        // Must equal the id in createNotificationChannel. The two literals are separate, so
        // changing only one leaves the notification on a channel that is never created.
        String channelId = "foreground_function";

        // setOngoing stops the user from swiping it away, setContent replaces the standard layout
        // with the shortcut row, and VISIBILITY_SECRET keeps it off a secure lock screen.
        Notification notification = new NotificationCompat.Builder(BaseApplication.getInstance(), channelId)
                .setSmallIcon(R.drawable.icon_top_0)
                .setContent(buildRemoteViews())
                .setOngoing(true)
                .setSound(null)//调用系统通知时的声音
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET).build();

        // The channel only has to exist once the caller posts the notification, so creating it
        // after building is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//if is 8.0
            createNotificationChannel();
        }

        // Runs on every build, and it creates a Handler, so this method must be called on a thread
        // with a Looper.
        ServiceLauncher.reportNotificationShown();
        return notification;
    }

    /**
     * Each of the five blocks follows one pattern: a broadcast intent with the shared action and
     * its number, then a dot, text color and icon that take the highlighted form only when that
     * number equals the stored type. A type of -1, which advanceRedDot can store, highlights none
     * of them.
     */
    private static RemoteViews buildRemoteViews() {
        Context context = BaseApplication.getInstance();
        int redDotType = ServiceLauncher.getRedDotType();

        RemoteViews normalRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_foreground);

        // 5个模块
        Intent intent_cleaner = new Intent(ServiceLauncher.mainNotificationAction);
        // ClickReceiver switches on these numbers: 1 and 3 open MainActivity, while 2, 4 and 5
        // start Acc, NOA and Coo.
        ClickActionExtras.setAction(intent_cleaner, 1);
        boolean redDot_cleaner = (redDotType == 1);
        // INVISIBLE rather than GONE keeps the dot's space, so labels do not shift when the dot
        // moves.
        normalRemoteViews.setViewVisibility(R.id.iv_dot_main_clean, redDot_cleaner ? View.VISIBLE : View.INVISIBLE);
        // The highlighted shortcut gets its own text color, and the other four share a second
        // color.
        normalRemoteViews.setTextColor(R.id.tv_main_clean, redDot_cleaner ? 0xFFFF1313 : 0xFF000000);
        normalRemoteViews.setImageViewResource(R.id.iv_main_clean, redDot_cleaner ? R.drawable.ic_shortcut_clean_hl : R.drawable.ic_shortcut_clean);

        Intent intent_speedup = new Intent(ServiceLauncher.mainNotificationAction);
        ClickActionExtras.setAction(intent_speedup, 2);
        boolean redDot_speedup = (redDotType == 2);
        normalRemoteViews.setViewVisibility(R.id.iv_dot_speedup, redDot_speedup ? View.VISIBLE : View.INVISIBLE);
        normalRemoteViews.setTextColor(R.id.tv_speedup, redDot_speedup ? 0xFFFF1313 : 0xFF000000);
        normalRemoteViews.setImageViewResource(R.id.iv_speedup, redDot_speedup ? R.drawable.ic_shortcut_speedup_hl : R.drawable.ic_shortcut_speedup);

        Intent intent_social_clean = new Intent(ServiceLauncher.mainNotificationAction);
        ClickActionExtras.setAction(intent_social_clean, 3);
        boolean redDot_social_clean = (redDotType == 3);
        normalRemoteViews.setViewVisibility(R.id.iv_dot_wx_clean, redDot_social_clean ? View.VISIBLE : View.INVISIBLE);
        normalRemoteViews.setTextColor(R.id.tv_wx_clean, redDot_social_clean ? 0xFFFF1313 : 0xFF000000);
        normalRemoteViews.setImageViewResource(R.id.iv_wx_clean, redDot_social_clean ? R.drawable.ic_shortcut_wechat_hl : R.drawable.ic_shortcut_wechat);

        Intent intent_clean_net = new Intent(ServiceLauncher.mainNotificationAction);
        ClickActionExtras.setAction(intent_clean_net, 4);
        boolean redDot_network_boost = (redDotType == 4);
        normalRemoteViews.setViewVisibility(R.id.iv_dot_wifi, redDot_network_boost ? View.VISIBLE : View.INVISIBLE);
        normalRemoteViews.setTextColor(R.id.tv_wifi, redDot_network_boost ? 0xFFFF1313 : 0xFF000000);
        normalRemoteViews.setImageViewResource(R.id.iv_wifi, redDot_network_boost ? R.drawable.ic_shortcut_wifi_hl : R.drawable.ic_shortcut_wifi);

        Intent intent_cool = new Intent(ServiceLauncher.mainNotificationAction);
        ClickActionExtras.setAction(intent_cool, 5);
        boolean redDot_cool_down = (redDotType == 5);
        normalRemoteViews.setViewVisibility(R.id.iv_dot_cool_down, redDot_cool_down ? View.VISIBLE : View.INVISIBLE);
        normalRemoteViews.setTextColor(R.id.tv_cool_down, redDot_cool_down ? 0xFFFF1313 : 0xFF000000);
        normalRemoteViews.setImageViewResource(R.id.iv_cool_down, redDot_cool_down ? R.drawable.ic_shortcut_thermometer_hl : R.drawable.ic_shortcut_thermometer);

        // Distinct request codes keep the five PendingIntents apart. PendingIntent matching
        // ignores extras, so with a single code they would merge, and FLAG_UPDATE_CURRENT would
        // leave every button sending the last action number.
        normalRemoteViews.setOnClickPendingIntent(R.id.ll_main_clean, PendingIntent.getBroadcast(context, 1, intent_cleaner, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        normalRemoteViews.setOnClickPendingIntent(R.id.ll_speedup, PendingIntent.getBroadcast(context, 2, intent_speedup, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        normalRemoteViews.setOnClickPendingIntent(R.id.ll_wx_clean, PendingIntent.getBroadcast(context, 3, intent_social_clean, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        normalRemoteViews.setOnClickPendingIntent(R.id.ll_wifi, PendingIntent.getBroadcast(context, 4, intent_clean_net, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        normalRemoteViews.setOnClickPendingIntent(R.id.ll_cool_down, PendingIntent.getBroadcast(context, 5, intent_cool, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return normalRemoteViews;
    }

    /**
     * 显示通知
     */
    public static void show() {
        // Rebuilds from scratch, so the red dot matches the preference at the moment of the call.
        Notification notification = buildNotification();
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_FOREGROUND_NOTIFICATION_ID, notification);
    }

    /**
     * 关闭通知栏
     */
    public static void cancel() {
        // Removes only the posted notification; the stored red-dot state is left as it is.
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_FOREGROUND_NOTIFICATION_ID);
    }

    /**
     * 更新通知
     */
    public static void update() {
        // Identical to show, step for step.
        Notification notification = buildNotification();
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_FOREGROUND_NOTIFICATION_ID, notification);
    }
}

/*
 * Keeps the red-dot state of the resident notification and handles its clicks. The state is one
 * preference string "userId,type": getRedDotType reads it, advanceRedDot rotates it, and
 * saveRedDotState writes it, always with the current user id. ForegroundNotification highlights
 * the shortcut for that type and tags each broadcast with mainNotificationAction. ClickReceiver,
 * added by registerClickReceiver, opens the chosen screen, collapses the status bar, rotates the
 * dot when the highlighted shortcut was tapped, and reports the click.
 */
package com.lanlevio.cleaner.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.provider.AppHiddenState;
import com.lanlevio.cleaner.v.a.Acc;
import com.lanlevio.cleaner.v.a.Coo;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.NOA;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AccountUtils;
import com.lib.common.utils.PreferenceHelper;

import java.lang.reflect.Method;

// 常驻通知的相关逻辑
public class ServiceLauncher {
    /**
     * Built from the package name when the class loads, so the BaseApplication instance must exist
     * first. The intents and the filter both use this string.
     */
    protected static final String mainNotificationAction = BaseApplication.getInstance().getPackageName() + "_MAIN_NOTIFICATION_ACTION";

    // 获取红点状态
    public static int getRedDotType() {
        // Ignores the user id. An empty preference splits into one part, so the first call saves
        // type 1 and returns 1. A second part that is not an integer also yields 1 but is not
        // rewritten.
        String str = PreferenceHelper.getInstance("cleaner_cache").getString("SP_KEY_NOTIFICATION_RED_DOT", "");
        String[] split = str.split(",");
        if (split.length < 2) {
            saveRedDotState(1);
            return 1;
        }
        int type = 1;
        try {
            type = Integer.valueOf(split[1]);
        } catch (NumberFormatException ignored) {
        }
        return type;
    }

    private static boolean isRedDotForCurrentUser() {
        String str = PreferenceHelper.getInstance("cleaner_cache").getString("SP_KEY_NOTIFICATION_RED_DOT", "");
        String[] split = str.split(",");
        // Fails when the value has fewer than two parts or its first part differs from the current
        // user id, for example after an account switch.
        return split.length >= 2 && split[0].equals(AccountUtils.getUserId());
    }

    public static void advanceRedDot() {
        // 按固定顺序轮换红点位置
        int redDotType = getRedDotType();

        // The order is 1, 2, 5, 4, 3, then -1, which matches no shortcut so no dot shows; any
        // other value, -1 included, goes back to 1.
        switch (redDotType) {
            case 1:
                redDotType = 2;
                break;
            case 2:
                redDotType = 5;
                break;
            case 3:
                redDotType = -1;
                break;
            case 4:
                redDotType = 3;
                break;
            case 5:
                redDotType = 4;
                break;
            default:
                redDotType = 1;
                break;
        }
        // 验证userid
        if (!isRedDotForCurrentUser()) {
            // A value saved for another user is discarded, and the dot resets to 1 instead of
            // advancing.
            saveRedDotState(1);
        } else
            saveRedDotState(redDotType);
    }

    // 延迟上报常驻通知展示事件
    protected static void reportNotificationShown() {
        // The no-argument Handler binds to the calling thread's Looper and throws on a thread
        // without one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked after the 500 ms delay, so the event is reported only if notifications
                // are enabled at that point.
                if (NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()) {
                    EventTracker.create("resident_notification_show").report();
                }
            }
        }, 500L);
    }

    // 注册点击广播
    public static void registerClickReceiver(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(mainNotificationAction);
        // Each call registers another receiver, so calling this twice makes every click be handled
        // twice.
        // Targeting Android 14, a receiver of non-system broadcasts must say whether it is exported
        // (the flag exists from Android 13); the notification's own PendingIntents still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(new ClickReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else
        application.registerReceiver(new ClickReceiver(), filter);
    }

    // 监听常驻广播
    static class ClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = ClickActionExtras.getAction(intent);
            // When the app is hidden the click does nothing: no screen, no collapse, no red-dot
            // change and no report.
            if (AppHiddenState.isHidden(context)) {
                return;
            }

            // An unknown number starts nothing but still collapses the panel and is reported.
            switch (action) {
                case 1:
                case 3: {
                    // Actions 1 and 3 both open MainActivity and pass the number on in the same
                    // extra. NEW_TASK is needed to start an activity from a receiver's context.
                    Intent intent1 = new Intent();
                    intent1.setClass(context, MainActivity.class);
                    ClickActionExtras.setAction(intent1, action);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                    break;
                }
                case 2:
                    Acc.start(context, true);
                    break;
                case 4:
                    NOA.start(context);
                    break;
                case 5:
                    Coo.launch(context, true);
                    break;
            }

            collapseStatusBar(context);

            // 点击的是当前红点项时轮换红点并刷新通知
            if (!isRedDotForCurrentUser()) {
                saveRedDotState(1);
                ForegroundNotification.show();
            } else if (action == ServiceLauncher.getRedDotType()) {
                advanceRedDot();
                ForegroundNotification.show();
            }

            EventTracker eventTracker = EventTracker.create("resident_notification_click_detail");
            eventTracker.put("from", String.valueOf(action));
            eventTracker.report();
        }
    }

    /**
     * Collapses the notification shade by reflection on the "statusbar" service, using collapse up
     * to Android 4.1 and collapsePanels after that. Any exception, including one from a null
     * service, is printed and ignored.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole value with "userId,type", and this pairing ties the red-dot state to the
     * current account.
     */
    private static void saveRedDotState(int type) {
        String user_id = AccountUtils.getUserId();
        PreferenceHelper.getInstance("cleaner_cache").putString("SP_KEY_NOTIFICATION_RED_DOT", user_id + "," + type);
    }
}

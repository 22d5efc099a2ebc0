/*
 * Keeps a static, newest-first list of other apps' clearable notifications and a count of them, so
 * any screen can read them without binding to the service. The list is seeded when the listener
 * connects and then kept current by the posted and removed callbacks. Every change to the list and
 * the count happens while holding the list's lock. cleanAll only cancels notifications in the
 * system while a listener instance is connected; otherwise it just empties the local list.
 */
package com.lanlevio.cleaner.service;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification listener. While the user has granted it notification access it keeps the
 * clearable notifications of other apps, so the notification clean screen can list and clear them.
 */
public class OptNotificationService extends NotificationListenerService {

    /** How many notifications are kept right now. */
    public static int notificationCount;

    /** The kept notifications, newest first. */
    public static final List<StatusBarNotification> notifications = new ArrayList<>();

    /**
     * The currently connected instance, so the static cleanAll can call the instance method
     * cancelAllNotifications. It is null while disconnected.
     */
    private static OptNotificationService connected;

    /**
     * Whether this listener is among the enabled notification listeners, i.e. the user granted it
     * notification access.
     */
    public static boolean isEnabled(Context context) {
        // This secure setting holds the enabled listeners as flattened component names separated
        // by ':'. Each name is parsed and compared, so matching does not depend on short or long
        // class forms.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        ComponentName self = new ComponentName(context, OptNotificationService.class);
        for (String name : flat.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels every notification the listener can clear and forgets the kept ones.
     */
    public static void cleanAll() {
        // Without a connected listener nothing is cancelled in the system, but the kept list is
        // still cleared.
        if (connected != null) {
            connected.cancelAllNotifications();
        }
        synchronized (notifications) {
            notifications.clear();
            notificationCount = 0;
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = this;
        // Copies what is already showing at connect time, because the posted callback only reports
        // notifications that arrive later.
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                keep(sbn);
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Clears the reference only if it still points at this instance, so a newer instance that
        // connected first is not lost.
        if (connected == this) {
            connected = null;
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        keep(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        synchronized (notifications) {
            removeKey(sbn.getKey());
            notificationCount = notifications.size();
        }
    }

    private void keep(StatusBarNotification sbn) {
        // Skips non-clearable notifications and this app's own, so cleanAll and the list cover
        // only what the user could dismiss.
        if (sbn == null || !sbn.isClearable() || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        synchronized (notifications) {
            // Removing by key first means an updated notification replaces its old entry and moves
            // to the front instead of appearing twice.
            removeKey(sbn.getKey());
            notifications.add(0, sbn);
            notificationCount = notifications.size();
        }
    }

    private static void removeKey(String key) {
        // Walks backwards so removing an element does not shift the next one to check. Every entry
        // with the key is removed.
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (notifications.get(i).getKey().equals(key)) {
                notifications.remove(i);
            }
        }
    }
}

/*
 * Singleton that registers itself with the application's activity callbacks. Only the resume and
 * pause callbacks do any work: they store or clear a weak reference to the foreground activity.
 * start and stop are synchronized and may be called again, and each stop clears the reference.
 */
package com.lanlevio.cleaner.function.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.common.base.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in the foreground between start() and stop().
 */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();

    private Application application;
    /**
     * A weak reference, so a tracked activity can still be garbage collected after it is
     * destroyed, even if it was never paused.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static AppLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        Application app = BaseApplication.getInstance();
        // A second start on the same application does nothing, so the callbacks are never
        // registered twice.
        if (application == app) {
            return;
        }
        // Removes the callbacks from an earlier application before they are registered on the
        // current one.
        stop();
        application = app;
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void stop() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
        // Stopping forgets the activity, so getCurrentActivity returns null until the next resume
        // after a start.
        current = new WeakReference<>(null);
    }

    /**
     * The resumed activity, or null when none is in the foreground or tracking is off.
     */
    @Nullable
    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // The reference is cleared only when the paused activity is the one being tracked, so a
        // late pause from some other activity leaves the newer one in place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}

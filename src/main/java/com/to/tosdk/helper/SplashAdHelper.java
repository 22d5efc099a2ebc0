/*
 * Decides when to show InternalSplashAdActivity as the app returns to the foreground. register()
 * installs a broadcast receiver that sets isOutApp on ACTION_CLOSE_SYSTEM_DIALOGS, plus lifecycle
 * callbacks that count started in-app activities. onActivityStarted then runs a chain of checks.
 * It starts the splash only when the app came back from outside and the previous activity was not
 * a BaseAppActivity. It also needs the new activity to be the only started in-app one and the
 * withdraw config to allow it. All of this state is static and shared by the callbacks and the
 * receiver.
 */
package com.to.tosdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lib.common.utils.LogUtils;
import com.to.base.common.DeviceInfo;
import com.to.tosdk.AdPageFilter;
import com.to.tosdk.BaseAppActivity;
import com.to.tosdk.ForegroundGuardActivity;
import com.to.tosdk.activity.InternalSplashAdActivity;

import app.ads.core.config.SdkConfigManager;

/**
 * 开屏广告辅助类，从应用外回到前台时按条件展示开屏广告
 */
public class SplashAdHelper {

    /**
     * Wall-clock milliseconds of the last splash start; compared against splashInterval seconds to
     * throttle repeats.
     */
    public static long lastShowTime;
    /**
     * 最近一次启动的Activity
     */
    private static Activity currentActivity;

    /**
     * True while the most recently started activity is a BaseAppActivity; cleared when that same
     * activity stops.
     */
    private static boolean isOutsideActivityShowing;
    /**
     * Set by HomeWatcherReceiver, then reset to false by the next in-app start that gets past the
     * disable-once check.
     */
    private static boolean isOutApp;

    /**
     * InternalSplashAdActivity calls it on start and finish; null means nobody is notified.
     */
    public static SplashAdListener listener;

    /**
     * Counts started activities that are not BaseAppActivity; starts increment it and stops
     * decrement it, clamped at 0.
     */
    private static int startedActivityNum;

    public interface SplashAdListener {
        void onTrigger(String activityName);

        void onFinish(Activity activity);
    }

    public static void register(Application application) {
        registerHomeWatcher(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.log("SplashAdHelper", "onActivityStarted " + activity.getLocalClassName(), "sIsOutApp",
                        isOutApp, "sStartedActivityNum", startedActivityNum);
                // Captured before the update so a later check can tell whether the previous
                // activity was a BaseAppActivity.
                boolean lastIsOutsideActivityShowing = isOutsideActivityShowing;
                currentActivity = activity;
                isOutsideActivityShowing = (activity instanceof BaseAppActivity);


                // This return comes before the counter and isOutApp are touched, so
                // BaseAppActivity starts neither count nor consume the out-of-app flag.
                if (isOutsideActivityShowing) {
                    LogUtils.log("SplashAdHelper", "onActivityStarted", "当前是端外界面不展示");
                    return;
                }

                startedActivityNum++;

                Intent intent = activity.getIntent();
                if (intent != null) {
                    boolean disable = intent.getBooleanExtra("disable_switch_splash_once", false);
                    LogUtils.log("SplashAdHelper", "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disable);
                    // The extra is reset on the activity's own intent, so it blocks only this one
                    // start; the counter has already been incremented and isOutApp is left set for
                    // a later start.
                    if (disable) {
                        // 表示本次不展示开屏
                        intent.putExtra("disable_switch_splash_once", false);
                        LogUtils.log("SplashAdHelper", "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE 不展示");
                        return;
                    }
                }

                // Reading and clearing isOutApp together means only the first start that reaches
                // here after leaving the app can show the splash.
                boolean lastIsOutApp = isOutApp;
                isOutApp = false;
                if (!lastIsOutApp) {
                    LogUtils.log("SplashAdHelper", "onActivityStarted", "not sIsOutApp 不是从应用外回来");
                    return;
                }

                if (lastIsOutsideActivityShowing) {
                    LogUtils.log("SplashAdHelper", "onActivityStarted", "从端外界面回来时不展示");
                    return;
                }

                // 广告界面返回，不展示
                if (AdPageFilter.isAdPage(activity.getLocalClassName())) {
                    LogUtils.log("SplashAdHelper", "onActivityStarted", "广告界面不展示");
                    return;
                }
                if (activity instanceof ForegroundGuardActivity) {
                    LogUtils.log("SplashAdHelper", "实现了INoInternalSplashAd 不展示");
                    return;
                }
                // The counter already includes this activity, so 1 means it is the only started
                // in-app one. If another in-app activity is still started, the count is 2 and the
                // splash is skipped.
                if (startedActivityNum > 1) {
                    LogUtils.log("SplashAdHelper", "在当前界面前已存在startedActivity 不展示");
                    return;
                }
                // With no withdraw config nothing is shown. Otherwise the splash needs
                // splashEnabled, DeviceInfo.isAllowed and the interval to have passed.
                if (SdkConfigManager.getWithdrawConfig() != null) {
                    if (!SdkConfigManager.getWithdrawConfig().splashEnabled) {
                        return;
                    } else if (!DeviceInfo.isAllowed(activity)) {
                        return;
                    } else if (System.currentTimeMillis() - lastShowTime < SdkConfigManager.getWithdrawConfig().splashInterval * 1000) {
                        // 时间阈值内不展示
                        return;
                    }

                    // Example: with splashInterval 30, a start 20,000 ms after lastShowTime fails
                    // 20,000 < 30,000 and returns above. At 31,000 ms it reaches this point and
                    // records the new time before launching.
                    lastShowTime = System.currentTimeMillis();
                    LogUtils.log("SplashAdHelper", "show InternalSplashAd");
                    InternalSplashAdActivity.start(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.log("SplashAdHelper", "onActivityStopped " + activity.getLocalClassName());
                boolean isBaseAppActivity = activity instanceof BaseAppActivity;
                // Only the same activity clears the flag, so a BaseAppActivity stopping after a
                // newer activity has started leaves the newer state alone.
                if (isBaseAppActivity && activity == currentActivity) {
                    isOutsideActivityShowing = false;
                }
                if (isBaseAppActivity) {
                    // 端外界面不计入已启动的端内界面数量
                    return;
                }

                // Clamped because an activity started before register() still reports its stop
                // here without a matching increment.
                startedActivityNum--;
                if (startedActivityNum < 0) {
                    startedActivityNum = 0;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    public static class HomeWatcherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_CLOSE_SYSTEM_DIALOGS marks the app as left, and the filter in
            // registerHomeWatcher subscribes to just that action.
            String action = intent.getAction();
            LogUtils.log("SplashAdHelper", "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                isOutApp = true;
            }
        }

    }

    /**
     * 监听 home 键，标记已离开应用
     */
    private static void registerHomeWatcher(Context context) {
        // Registered on the context given to register(), the Application, so it follows the
        // application rather than any single activity.
        IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        HomeWatcherReceiver receiver = new HomeWatcherReceiver();
        context.registerReceiver(receiver, homeKeyFilter);
    }


}

/*
 * Splash ad screen opened over the app, built on BaseInterSplashAdActivity, which takes its two ad
 * IDs and two screen names from the overrides below. start() launches it, remembers the launching
 * activity in a static weak reference and reports the launcher's simple class name to
 * SplashAdHelper.listener. onCreate refreshes AdManager, and finish() reports to the same
 * listener.
 */
package com.to.tosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.to.ad.splash.BaseInterSplashAdActivity;
import com.lib.common.utils.LogUtils;
import com.to.tosdk.helper.SplashAdHelper;

import java.lang.ref.WeakReference;

import app.ads.sdk.AdManager;

public class InternalSplashAdActivity extends BaseInterSplashAdActivity {

    /**
     * Weak, so the launching activity can still be garbage-collected; each start() call replaces
     * it.
     */
    private static WeakReference<Activity> activityRef;

    @Override
    protected String getAdId() {
        return "YOUR_SECOND_SCREEN_AD_ID";
    }

    @Override
    protected String getAdSlotId() {
        return "YOUR_FIRST_SCREEN_AD_ID";
    }

    @Override
    protected String getFirstScreenName() {
        return "闪屏-切换闪屏(一屏)";
    }

    @Override
    protected String getSecondScreenName() {
        return "闪屏-切换闪屏(二屏)";
    }

    public static void start(Activity activity) {
        LogUtils.log("InternalSplashAdActivity","startSelf");
        activity.startActivity(new Intent(activity, InternalSplashAdActivity.class));
        // finish() hands the launching activity to the listener; opened without start(), it hands null.
        activityRef = new WeakReference<>(activity);
        // onTrigger gets only the launcher's simple class name, never the activity object itself.
        if (SplashAdHelper.listener != null) {
            String clsName = activity.getClass().getSimpleName();
            LogUtils.log("InternalSplashAdActivity","onTrigger simpleName",clsName);
            SplashAdHelper.listener.onTrigger(clsName);
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first, so the listener hears onFinish after this screen has begun
        // closing.
        super.finish();
        // 广告展示完毕
        if (SplashAdHelper.listener != null) {
            Activity activity = activityRef == null ? null : activityRef.get();
            SplashAdHelper.listener.onFinish(activity);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class onCreate, once for each creation of this screen.
        AdManager.getInstance().refresh();

    }

}

/*
 * Runs once per process at start. It records the screen width, starts analytics, registers the
 * click receiver and the splash helper, launches the lock screen whenever power is connected, and
 * asks for agreement to the bundled user agreement and privacy policy pages.
 */
package com.lanlevio.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.analytics.sensors.SensorsAnalytics;

import com.lanlevio.cleaner.service.ServiceLauncher;
import com.lanlevio.cleaner.v.a.PCActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.ScreenUtils;
import com.to.tosdk.helper.SplashAdHelper;
import com.to.tosdk.statement.AppStatementHelper;

/**
 * The application named in the manifest: sets up at start what the screens expect to be there.
 */
public class CleanerApplication extends BaseApplication {

    /**
     * Pages bundled in the app's assets and loaded by file URL; both go to requestAgreement below.
     */
    public static final String USER_AGREEMENT_URL = "file:///android_asset/web/agreement.html";
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/web/privacy.html";

    @Override
    public void onCreate() {
        super.onCreate();
        // The width in pixels at process start; a later rotation does not update it.
        ScreenUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        SensorsAnalytics.getInstance().init(this, getPackageName(), 1, false);
        ServiceLauncher.registerClickReceiver(this);
        SplashAdHelper.register(this);
        // The receiver lives as long as the process, since nothing here unregisters it. Each
        // charger connection launches the lock screen activity.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PCActivity.launchLockScreen(context);
            }
        }, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        AppStatementHelper.requestAgreement(this, USER_AGREEMENT_URL, PRIVACY_POLICY_URL, null);
    }
}

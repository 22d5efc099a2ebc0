/*
 * Runs a one-time sequence of permission guides through a Callback supplied by the host. start may
 * ask the host to begin the wallpaper keep-alive step; requestNextStep then shows the
 * accessibility guide if the stored auto-start flag is unset, and finishFlow shows the settings
 * guide at most once. The constructor registers with EventBusHelper so that onAccFinished can
 * react to event id 266 while waitingAccResult is set, by clearing the flag and finishing. The
 * three boolean fields belong to the instance, so a new instance starts the sequence again.
 */
package com.lanlevio.cleaner.function;

import com.lib.common.base.BaseApplication;
import com.lib.common.event.CommonEvent;
import com.lib.common.event.EventBusHelper;
import com.lib.common.utils.PreferenceHelper;

import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.free.WallpaperChecker;
import com.lanlevio.cleaner.function.keepalive.KeepAliveManager;

import org.greenrobot.eventbus.Subscribe;

import app.ads.core.config.SdkConfigManager;

/**
 * 自启权限流程
 */
public class AutoStartPermissionFlow {

    /**
     * Set only after showAccGuide, so id-266 events that arrive before the guide is shown are
     * ignored.
     */
    private boolean waitingAccResult = false; //是否已请求过Acc权限
    private boolean keepLiveRequested = false; //是否弹过保活权限
    private boolean guideShown = false;
    private Callback callback;

    public interface Callback {
        void startKeepLive(com.fanjun.keeplive.WallpaperCallback callback);

        void showAccGuide();

        void showAccSettings();
    }

    public AutoStartPermissionFlow(Callback callback) {
        this.callback = callback;
        EventBusHelper.register(this);
    }

    private boolean needsAutoStartAcc() {
        return !PreferenceHelper.getInstance("cleaner_cache").getBoolean("sp_key_has_auto_start_acc", false);
    }

    /**
     * Because of keepLiveRequested, each instance offers the wallpaper step at most once.
     */
    private boolean canShowPermission() {
        return SdkConfigManager.isExternalAdEnabled() && !WallpaperChecker.isSet(BaseApplication.getInstance()) && !keepLiveRequested;
    }

    @Subscribe
    public void onAccFinished(CommonEvent event) {
      //重新检测是否开启了无障碍
        if (event.getId() == 266 && waitingAccResult) {
            waitingAccResult = false;
            finishFlow();
        }
    }

    public void start(boolean hasBgPermission) {
        // Whenever the step is skipped (external ads off, wallpaper already set, already
        // requested, or the host reports background permission), control goes straight to the
        // accessibility step.
        if (canShowPermission() && !hasBgPermission) {
            callback.startKeepLive(new com.fanjun.keeplive.WallpaperCallback() {
                @Override
                public void onSuccess() {
                    // 成功
                    if (WallpaperChecker.isSet(BaseApplication.getInstance())) {
                        EventTracker.create("set_auto_permission_wall_paper_succeed").report();
                    }
                    // The flow moves on whether or not the wallpaper was actually set; only the
                    // success event depends on that.
                    requestNextStep();
                }

                @Override
                public void onShow() {
                    // 展示
                    EventTracker.create("show_auto_permission_wall_paper").report();
                    KeepAliveManager.getInstance().onGuideShown();
                }
            });
            // Set as soon as the callback is handed to the host, whatever the outcome.
            keepLiveRequested = true;
        } else {
            requestNextStep();
        }
    }

    public void requestNextStep() {
        if (needsAutoStartAcc()) {
            callback.showAccGuide();
            waitingAccResult = true;
        } else {
            finishFlow();
        }
    }

    public void finishFlow() {
        // finishFlow can be reached from requestNextStep and from onAccFinished, so guideShown
        // stops the settings guide from appearing twice.
        if (!guideShown) {
            callback.showAccSettings();
            guideShown = true;
        }
    }
}

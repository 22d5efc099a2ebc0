/*
 * Chains two splash ads in one container: the first is shown through AdManager, the second is
 * requested at the same time, and when the first is dismissed the second takes its place if it has
 * loaded and the double-splash switch is on. Events are relayed to the one caller listener stored
 * by load. The caller gets a single dismissal, from whichever ad ends the sequence. While stop has
 * set the flag, a dismissal of the first ad is dropped until resume clears it.
 */
package com.to.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ads.splash.SplashAd;
import com.to.adsdk.listener.AdListener;
import com.lib.common.utils.LogUtils;

import app.ads.core.config.SdkConfigManager;
import adcore.sdk.config.store.UserTypeProvider;
import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;

public class DoubleSplashLoader {
    /**
     * Caller listener, replaced on each load. Every forwarding path checks it for null.
     */
    private AdListener adListener;
    /**
     * Set only by the second ad's onAdLoaded. While it is null the handoff is skipped.
     */
    private SplashAd secondSplashAd;

    /**
     * Set true on the first checkShowSecondSplash call and never cleared, so an instance attempts
     * the handoff at most once.
     */
    private boolean hasCheckedSecond;
    private boolean stopped;

    public void resume() {
        stopped = false;
    }

    public void stop() {
        stopped = true;
    }

    private void loadFirstSplash(Activity activity, AdConfig adConfig, final ViewGroup splashContainer) {
        AdManager.getInstance().showSplash(activity, adConfig, splashContainer, new AdListener() {
            @Override
            public void onAdRequest(AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadFirstSplash", "onAdRequest", adInfo);
                if (adListener != null) {
                    adListener.onAdRequest(adInfo);
                }
            }

            @Override
            public void onAdDismissed(AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadFirstSplash", "onAdDismissed", stopped);

                // While stopped, the dismissal is dropped: there is no handoff and no
                // onAdDismissed to the caller, though the public checkShowSecondSplash can still
                // be called directly.
                if (stopped) {
                    return;
                }

                boolean checkSecond = checkShowSecondSplash(activity, splashContainer);
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadFirstSplash", "checkShowSecondSplash", checkSecond);
                // When the second ad took over, the caller's dismissal comes later, from the
                // second ad's own onAdDismissed.
                if (!checkSecond) {
                    if (adListener != null) {
                        adListener.onAdDismissed(adInfo);
                    }
                }
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadFirstSplash", "onAdShown");
                if (adListener != null) {
                    adListener.onAdShown(adInfo);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadFirstSplash", "onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdError(AdError adError, AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadFirstSplash", "onAdError");
                if (adListener != null) {
                    adListener.onAdError(adError, adInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAd splashAd, AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadFirstSplash", "onAdLoaded");
                if (adListener != null) {
                    adListener.onAdLoaded(splashAd, adInfo);
                }
            }
        });
    }

    /**
     * Requests the second ad only when a config exists, the user is not new and the switch is on.
     * On any early return secondSplashAd stays null, so the first dismissal goes straight to the
     * caller.
     */
    private void loadSecondSplash(Activity activity, AdConfig adConfig, ViewGroup splashContainer) {
        if (adConfig == null) {
            LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "adInfo = null", "没有第二闪屏配置");
            return;
        }

        if (UserTypeProvider.isNewUser()) {
            LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "新用户不展示");
            return;
        }

        if (!SdkConfigManager.isDoubleSplash()) {
            LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "开关关闭");
            return;
        }

        // The second ad's request, shown and loaded events are only logged, so the caller sees
        // these events for the first ad alone.
        AdManager.getInstance().showSplash(activity, adConfig, splashContainer, new AdListener() {
            @Override
            public void onAdRequest(AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "onAdRequest", adInfo);
            }

            @Override
            public void onAdDismissed(AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "onAdDismissed");
                if (adListener != null) {
                    adListener.onAdDismissed(adInfo);
                }
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "onAdShown");
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdError(AdError adError, AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "onAdError");

                // A failure after a successful load ends the sequence for the caller. A failure
                // before any load is not forwarded, because the first ad's dismissal then reaches
                // the caller directly.
                if (secondSplashAd != null) { //成功过的情况
                    if (adListener != null) {
                        adListener.onAdDismissed(adInfo);
                    }
                }
            }

            @Override
            public void onAdLoaded(SplashAd splashAd, AdInfo adInfo) {
                LogUtils.log("ToSdk", "DoubleSplashLoader", "loadSecondSplash", "onAdLoaded");
                secondSplashAd = splashAd;
            }
        });
    }


    /**
     * The listener is stored before either request starts, so callbacks fired during those calls
     * can reach it. Both requests use the same container.
     */
    public void load(Activity activity, AdConfig firstAd, AdConfig secondAd, ViewGroup splashContainer, AdListener adListener) {
        this.adListener = adListener;
        loadFirstSplash(activity, firstAd, splashContainer);
        loadSecondSplash(activity, secondAd, splashContainer);
    }

    public boolean checkShowSecondSplash(Activity activity, ViewGroup splashContainer) {
        LogUtils.log("ToSdk", "DoubleSplashLoader", "checkShowSecondSplash", "mHasCheckShowSecond", hasCheckedSecond);
        if (hasCheckedSecond) {
            return false;
        }

        // The flag is set before the readiness test, so a second ad that finishes loading after a
        // failed check is never shown by this method.
        hasCheckedSecond = true;
        if (SdkConfigManager.isDoubleSplash() && secondSplashAd != null) {
            // Clears the first ad's views so the second ad draws alone in the shared container.
            splashContainer.removeAllViews();
            secondSplashAd.show(activity, splashContainer);
            LogUtils.log("ToSdk", "DoubleSplashLoader", "checkShowSecondSplash", "show", true);
            return true;
        }
        return false;
    }
}

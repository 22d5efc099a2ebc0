/*
 * Turns an AdConfig into a platform-specific AdLoader and hands loading, preloading, showing and
 * splash display to it. getAdLoader chooses the loader from the current response's platform type.
 * When none fits, it advances the config's response queue and tries again until a loader is found
 * or the queue runs out. When no loader is found, each of the four request methods reports an
 * error with the same code and message to its callback or listener instead of throwing. showSplash
 * also wraps the caller's listener so a dismissal is delivered once, and makes the container
 * visible first.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.to.adsdk.ads.splash.SplashAd;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.loader.AdLoader;
import com.to.adsdk.loader.PlatformType1Loader;
import com.to.adsdk.loader.PlatformType2Loader;
import com.to.adsdk.loader.PlatformType3Loader;
import com.to.adsdk.loader.PlatformType5Loader;
import com.to.adsdk.loader.callback.LoadCallback;
import com.lib.common.utils.LogUtils;
import com.to.base.common.ThreadUtils;
import com.to.tosdk.ErrorReport;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;

public class AdManager {

    private static final String TAG = "ToSdk";

    public AdManager() {
    }

    /**
     * The holder class is initialized by the JVM on first access, which creates one shared
     * instance lazily.
     */
    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Recurses once per queued response. Example: a current type with no matching case, followed
     * by a queue holding one type "2" response, returns null from the switch, polls that response,
     * and returns the "2" loader. When the queue is empty it reports an error and returns null. A
     * null config returns null without a report.
     */
    private AdLoader getAdLoader(AdConfig adConfig) {
        AdLoader adLoader = null;
        if (adConfig != null) {
            try {
                switch (adConfig.getAdPlatformType()) {
                    case "1":
                        adLoader = PlatformType1Loader.create();
                        break;
                    case "2":
                        adLoader = PlatformType2Loader.create();
                        break;
                    case "3":
                        adLoader = PlatformType3Loader.create();
                        break;
                    case "5":
                        adLoader = PlatformType5Loader.create();
                        break;
                    default:
                        adLoader = null;
                        break;
                }
            } catch (NoClassDefFoundError e) {
                LogUtils.log(TAG, "AdManager", "getAdLoader", e, "adPlatformType:" + adConfig.getAdPlatformType());
            }

            if (adLoader == null) {
                // Advancing changes adConfig itself, so after a successful retry its current
                // response is the one the returned loader serves.
                if (adConfig.loadNextResponse()) {
                    adLoader = getAdLoader(adConfig);
                } else {
                    reportError("9000000075", adConfig);
                    LogUtils.log(TAG, "AdManager", "AdSceneId: " + adConfig.getPositionId(), adConfig.getImageUrl(), "没有找到有效配置，请检查对应渠道或配置");
                }
            }
        }

        return adLoader;
    }


    /**
     * Failure goes to the callback instead of throwing. With a null callback, nothing beyond what
     * getAdLoader logged or reported is signalled.
     */
    public void loadAd(Context context, AdConfig adConfig, LoadCallback callback) {
        AdLoader adLoader = getAdLoader(adConfig);
        if (adLoader == null) {
            if (callback != null) {
                callback.onLoadFailed(
                        new AdError(1, String.valueOf(-9998), "no or wrong ad config"),
                        buildAdInfo(adConfig));
            }
            return;
        }
        adLoader.load(context, adConfig, callback);
    }

    /**
     * Request, image, position and app ids are added only when a config is given. A null config
     * still sends a report carrying just the error code.
     */
    public static void reportError(String errorCode, AdConfig adConfig) {
        ErrorReport.Builder builder = new ErrorReport.Builder();
        builder.setErrorCode(errorCode);
        if (adConfig != null) {
            builder.setRequestId(adConfig.getRequestId());
            builder.setImageUrl(adConfig.getImageUrl());
            builder.setPositionId(adConfig.getPositionId());
            builder.setAppId(adConfig.getAppId());
        }

        AdUtils.reportError(builder.build());
    }

    /**
     * Builds the AdInfo passed with failures. With a null config, no ids are set on the builder.
     */
    public static AdInfo buildAdInfo(AdConfig adConfig) {
        AdInfo.Builder builder = new AdInfo.Builder();
        if (adConfig != null) {
            builder.setRequestId(adConfig.getRequestId());
            builder.setAppId(adConfig.getAppId());
        }
        return builder.build();
    }

    public void preload(@NonNull Context context, @NonNull AdConfig adConfig, LoadCallback callback) {
        AdLoader adLoader = getAdLoader(adConfig);
        if (adLoader == null) {
            if (callback != null) {
                callback.onLoadFailed(
                        new AdError(1, String.valueOf(-9998), "no or wrong ad config"),
                        buildAdInfo(adConfig));
            }
            return;
        }
        adLoader.preload(context, adConfig, callback);
    }

    public void showAd(@NonNull Context context, @NonNull AdConfig adConfig, LoadCallback callback) {
        AdLoader adLoader = getAdLoader(adConfig);
        if (adLoader == null) {
            if (callback != null) {
                callback.onLoadFailed(
                        new AdError(1, String.valueOf(-9998), "no or wrong ad config"),
                        buildAdInfo(adConfig));
            }
            return;
        }
        adLoader.show(context, adConfig, callback);
    }

    /**
     * Failures go to the listener's onAdError instead of a LoadCallback. viewGroup is read without
     * a null check once a loader is found, so it must be non-null.
     */
    public void showSplash(final Activity activity, AdConfig adConfig, final ViewGroup viewGroup, final AdListener listener) {
        AdLoader adLoader = getAdLoader(adConfig);
        if (adLoader == null) {
            if (listener != null) {
                listener.onAdError(new AdError(1, String.valueOf(-9998), "no or wrong ad config"), buildAdInfo(adConfig));
            }
            return;
        }

        AdListener adListener = new AdListener() {

            // Per call, so repeated onAdDismissed calls from the loader reach the caller only
            // once.
            private boolean dismissed; //是否消失

            @Override
            public void onAdRequest(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdRequest(adInfo);
                }
            }

            @Override
            public void onAdDismissed(AdInfo adInfo) {
                if (dismissed) {
                    return;
                }

                dismissed = true;
                if (listener != null) {
                    listener.onAdDismissed(adInfo);
                }
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdShown(adInfo);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAd splashAd, AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdLoaded(splashAd, adInfo);
                }
            }

            @Override
            public void onAdError(AdError adError, AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdError(adError, adInfo);
                }
            }
        };

        // On the main thread the container is made visible right away; otherwise the change is
        // posted to the UI thread and the loader starts before it runs. With a null activity off
        // the main thread, visibility is left unchanged.
        if (viewGroup.getVisibility() != View.VISIBLE) {
            if (ThreadUtils.isMainThread()) {
                viewGroup.setVisibility(View.VISIBLE);
            } else {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewGroup.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
        adLoader.showSplash(activity, adConfig, viewGroup, adListener);
    }

    static final class SingletonHolder {
        static final AdManager instance = new AdManager();
    }
}

/*
 * Turns an AdRequest into an AdConfig with toConfig, then calls the SDK's own AdManager.
 * loadInterstitial and loadNativeAd check the type of the object that comes back and pass it to
 * the screen's listener, turning a wrong type into an AdError with code -9997. preload remembers
 * each scene by id so that refresh(), called from SdkInitializer.start, can preload all of them
 * again. The preloaded map is the only shared state, and access to it is locked on the map itself.
 */
package app.ads.sdk;

import android.app.Activity;
import android.content.Context;

import com.lanlevio.cleaner.function.ad.NativeAdListener;
import com.lanlevio.cleaner.function.ads.AdLoadListener;
import com.lib.common.utils.LogUtils;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.callback.LoadCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.interstitial.InterstitialAdItem;
import app.ads.sdk.nativead.NativeAd;

/**
 * The app's entry to the ad SDK: turns an AdRequest into a com.to.adsdk.AdConfig (the scene id is
 * the ad position) and hands the SDK's answer to the screen's listener.
 */
public class AdManager {

    private static final String TAG = "AdManager";

    /** Preloaded requests by scene id, with the context they were made with, for refresh(). */
    private final Map<String, Preload> preloaded = new LinkedHashMap<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return Holder.INSTANCE;
    }

    private static AdConfig toConfig(AdRequest request) {
        // The scene id is used twice, as the builder key and as the position id. Width and height
        // are copied unchanged and are 0 when setAdSize was never called.
        return new AdConfig.Builder(request.getSceneId())
                .setPositionId(request.getSceneId())
                .setWidth(request.getWidth())
                .setHeight(request.getHeight())
                .build();
    }

    public void loadInterstitial(Activity activity, AdRequest request, final AdLoadListener listener) {
        AdConfig config = toConfig(request);
        // onAdRequest fires before loadAd, with an AdInfo built from the config, so it runs even
        // when the load later fails.
        if (listener != null) {
            listener.onAdRequest(com.to.adsdk.AdManager.buildAdInfo(config));
        }
        com.to.adsdk.AdManager.getInstance().loadAd(activity, config, new LoadCallback() {
            @Override
            public void onLoaded(Object ad, AdInfo adInfo) {
                // With no listener, a loaded ad is simply dropped.
                if (listener == null) {
                    return;
                }
                // The SDK hands back an Object. Anything other than an InterstitialAdItem becomes
                // a failure with code -9997 instead of a ClassCastException.
                if (ad instanceof InterstitialAdItem) {
                    listener.onAdLoaded((InterstitialAdItem) ad, adInfo, false);
                } else {
                    listener.onAdLoadFailed(new AdError(1, "-9997", "not an interstitial ad"), adInfo);
                }
            }

            @Override
            public void onLoadFailed(AdError adError, AdInfo adInfo) {
                // Failures are logged with the scene description before the listener hears of
                // them.
                LogUtils.log(TAG, "loadInterstitial", request.getSceneDesc(), adError);
                if (listener != null) {
                    listener.onAdLoadFailed(adError, adInfo);
                }
            }
        });
    }

    public void loadNativeAd(Context context, AdRequest request, final NativeAdListener listener) {
        // Unlike loadInterstitial, there is no onAdRequest step, and failures reach onAdError
        // without the AdInfo.
        com.to.adsdk.AdManager.getInstance().loadAd(context, toConfig(request), new LoadCallback() {
            @Override
            public void onLoaded(Object ad, AdInfo adInfo) {
                if (listener == null) {
                    return;
                }
                if (ad instanceof NativeAd) {
                    listener.onAdLoaded((NativeAd) ad, adInfo, false);
                } else {
                    // A loaded ad that is not a NativeAd is reported as error -9997, the same code
                    // the interstitial path uses.
                    listener.onAdError(new AdError(1, "-9997", "not a native ad"));
                }
            }

            @Override
            public void onLoadFailed(AdError adError, AdInfo adInfo) {
                LogUtils.log(TAG, "loadNativeAd", request.getSceneDesc(), adError);
                if (listener != null) {
                    listener.onAdError(adError);
                }
            }
        });
    }

    /**
     * Asks the SDK to have the scene's ad ready; the scene is remembered for refresh().
     */
    public void preload(Context context, AdRequest request) {
        // Only the map access is held under the lock, so the SDK call below never runs while
        // refresh() is copying the entries.
        synchronized (preloaded) {
            // The application context is stored rather than the caller's, so a remembered preload
            // never keeps an activity alive.
            preloaded.put(request.getSceneId(), new Preload(context.getApplicationContext(), request));
        }
        // The first preload uses the caller's context; later refreshes use the stored application
        // context.
        doPreload(context, request);
    }

    /**
     * Preloads again every scene preloaded so far, e.g. after a splash used up the ready ads.
     */
    public void refresh() {
        Preload[] all;
        synchronized (preloaded) {
            // The entries are copied under the lock and preloaded outside it. A preload() during a
            // refresh therefore neither waits on the SDK nor changes the loop.
            all = preloaded.values().toArray(new Preload[0]);
        }
        for (Preload p : all) {
            doPreload(p.context, p.request);
        }
    }

    /**
     * The result is only logged here; no listener is told.
     */
    private void doPreload(Context context, final AdRequest request) {
        com.to.adsdk.AdManager.getInstance().preload(context, toConfig(request), new LoadCallback() {
            @Override
            public void onLoaded(Object ad, AdInfo adInfo) {
                LogUtils.log(TAG, "preload", request.getSceneDesc(), "ready");
            }

            @Override
            public void onLoadFailed(AdError adError, AdInfo adInfo) {
                LogUtils.log(TAG, "preload", request.getSceneDesc(), adError);
            }
        });
    }

    /**
     * Pairs a remembered request with the context to preload it with again.
     */
    private static final class Preload {
        final Context context;
        final AdRequest request;

        Preload(Context context, AdRequest request) {
            this.context = context;
            this.request = request;
        }
    }

    private static final class Holder {
        static final AdManager INSTANCE = new AdManager();
    }
}

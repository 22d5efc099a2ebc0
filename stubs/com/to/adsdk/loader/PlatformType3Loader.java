/*
 * Stand-in for the ad network of platform type "3" (its SDK is not available here): every
 * request is answered with no fill.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.loader.callback.LoadCallback;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;

public class PlatformType3Loader implements AdLoader {

    public static final String NO_FILL_CODE = "30001";

    public static PlatformType3Loader create() {
        return new PlatformType3Loader();
    }

    private static AdError noFill() {
        return new AdError(2, NO_FILL_CODE, "platform type 3: no fill");
    }

    private void answerNoFill(AdConfig adConfig, LoadCallback callback) {
        if (callback != null) {
            callback.onLoadFailed(noFill(), AdManager.buildErrorResult(adConfig));
        }
    }

    @Override
    public void load(Context context, AdConfig adConfig, LoadCallback callback) {
        answerNoFill(adConfig, callback);
    }

    @Override
    public void preload(Context context, AdConfig adConfig, LoadCallback callback) {
        answerNoFill(adConfig, callback);
    }

    @Override
    public void show(Context context, AdConfig adConfig, LoadCallback callback) {
        answerNoFill(adConfig, callback);
    }

    @Override
    public void showSplash(Activity activity, AdConfig adConfig, ViewGroup container, AdListener listener) {
        if (listener != null) {
            AdInfo info = AdManager.buildErrorResult(adConfig);
            listener.onAdRequest(info);
            listener.onAdError(noFill(), info);
        }
    }
}

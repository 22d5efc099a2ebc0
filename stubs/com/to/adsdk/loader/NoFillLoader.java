/*
 * Stand-in for the ad networks behind PlatformType1/2/3/5Loader (their SDKs are not available
 * here): every request is answered with no fill, with the network's own no-fill code.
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

public abstract class NoFillLoader implements AdLoader {

    private final int platformType;

    NoFillLoader(int platformType) {
        this.platformType = platformType;
    }

    private AdError noFill() {
        return new AdError(2, platformType + "0001", "platform type " + platformType + ": no fill");
    }

    private void answerNoFill(AdConfig adConfig, LoadCallback callback) {
        if (callback != null) {
            callback.onLoadFailed(noFill(), AdManager.buildAdInfo(adConfig));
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
            AdInfo info = AdManager.buildAdInfo(adConfig);
            listener.onAdRequest(info);
            listener.onAdError(noFill(), info);
        }
    }
}

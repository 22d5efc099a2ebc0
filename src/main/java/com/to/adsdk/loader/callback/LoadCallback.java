/*
 * Outcome of a load; receivers cast the Object ad to the platform type they expect.
 */
package com.to.adsdk.loader.callback;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;

/**
 * Result of a load: the platform's ad object (an InterstitialAdItem or a NativeAd), or the error.
 */
public interface LoadCallback {

    void onLoaded(Object ad, AdInfo adInfo);

    void onLoadFailed(AdError adError, AdInfo adInfo);
}

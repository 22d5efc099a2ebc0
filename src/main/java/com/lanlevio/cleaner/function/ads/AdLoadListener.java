/*
 * Base callback for one interstitial. AdManager.loadInterstitial calls onAdRequest before loading,
 * then either onAdLoaded or onAdLoadFailed, with code -9997 for a wrong ad type. AdManager calls
 * none of the other methods.
 */
package com.lanlevio.cleaner.function.ads;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.interstitial.InterstitialAdItem;

/**
 * Events of one interstitial ad. Each does nothing here; screens override those they need.
 */
public abstract class AdLoadListener {

    public void onAdRequest(AdInfo adInfo) {
    }

    /**
     * AdManager always passes false for fromCache.
     */
    public void onAdLoaded(InterstitialAdItem ad, AdInfo adInfo, boolean fromCache) {
    }

    public void onAdLoadFailed(AdError error, AdInfo adInfo) {
    }

    public void onAdShown(AdInfo adInfo) {
    }

    public void onAdShowFailed(AdInfo adInfo, AdError error) {
    }

    public void onAdClicked(AdInfo adInfo) {
    }

    public void onAdComplete(AdInfo adInfo) {
    }

    public void onAdSkipped(AdInfo adInfo) {
    }

    public void onAdClosed(AdInfo adInfo) {
    }
}

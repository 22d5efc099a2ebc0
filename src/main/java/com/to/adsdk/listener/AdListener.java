/*
 * Callbacks over one splash ad's life; each carries the request's AdInfo, and onAdLoaded also
 * hands over the SplashAd that can be shown.
 */
package com.to.adsdk.listener;

import com.to.adsdk.ads.splash.SplashAd;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;

/**
 * Events of one splash ad, from the request to its dismissal or failure.
 */
public interface AdListener {

    void onAdRequest(AdInfo adInfo);

    void onAdDismissed(AdInfo adInfo);

    void onAdShown(AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);

    void onAdLoaded(SplashAd splashAd, AdInfo adInfo);

    void onAdError(AdError adError, AdInfo adInfo);
}

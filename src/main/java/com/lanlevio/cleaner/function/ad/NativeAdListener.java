/*
 * Base listener that a screen subclasses for one AdScene. AdManager.loadNativeAd calls onAdLoaded
 * or onAdError, and onAdShow counts the show through AdShowRecorder.
 */
package com.lanlevio.cleaner.function.ad;

import android.view.View;

import com.lanlevio.cleaner.constant.AdScene;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import adsdk.api.stat.AdShowRecorder;
import app.ads.sdk.nativead.NativeAd;

/**
 * Events of one native ad of a scene. A shown ad is recorded; the rest does nothing here.
 */
public abstract class NativeAdListener {

    protected final AdScene adScene;

    public NativeAdListener(AdScene adScene) {
        this.adScene = adScene;
    }

    public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean fromCache) {
    }

    public void onAdError(AdError error) {
    }

    public void onAdShow(View view) {
        // A subclass overriding onAdShow must call super, or the show goes uncounted.
        AdShowRecorder.getInstance().record();
    }

    public void onAdClick(View view) {
    }

    public void onAdClosed() {
    }
}

/*
 * Abstract full-screen activity that asks DoubleSplashLoader to show two splash slots in one
 * container and closes itself when the flow ends. Subclasses supply two screen names and two
 * position ids. onCreate builds an AdConfig for each and hands both over with one listener.
 * Dismissal and error both go to end, which logs the cause and finishes the activity once.
 */
package com.to.ad.splash;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lib.common.utils.LogUtils;
import com.to.adsdk.AdConfig;
import com.to.adsdk.ads.splash.SplashAd;
import com.to.adsdk.listener.AdListener;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;

/**
 * Shows the first and the second splash slot in one full-screen container through
 * DoubleSplashLoader, and finishes when they are dismissed or fail.
 */
public abstract class BaseInterSplashAdActivity extends AppCompatActivity {

    /** Ad position of the second splash. */
    protected abstract String getAdId();

    /** Ad position of the first splash. */
    protected abstract String getAdSlotId();

    /**
     * Also used as the label in end's log line.
     */
    protected abstract String getFirstScreenName();

    protected abstract String getSecondScreenName();

    /**
     * Created with the activity, so each instance runs its own two-slot flow.
     */
    private final DoubleSplashLoader splashLoader = new DoubleSplashLoader();
    private FrameLayout splashContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is built in code, so the activity needs no layout resource.
        splashContainer = new FrameLayout(this);
        setContentView(splashContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // getAdSlotId feeds the first config and getAdId the second; swapping them swaps which
        // position fills which slot.
        AdConfig first = new AdConfig.Builder(getFirstScreenName()).setPositionId(getAdSlotId()).build();
        AdConfig second = new AdConfig.Builder(getSecondScreenName()).setPositionId(getAdId()).build();
        splashLoader.load(this, first, second, splashContainer, new AdListener() {
            @Override
            public void onAdRequest(AdInfo adInfo) {
            }

            @Override
            public void onAdDismissed(AdInfo adInfo) {
                // Dismissal is the normal way out: the activity finishes once the splash is
                // closed.
                end("dismissed");
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdLoaded(SplashAd splashAd, AdInfo adInfo) {
                // The platform draws the first splash into the container itself.
            }

            @Override
            public void onAdError(AdError adError, AdInfo adInfo) {
                // An error finishes the activity just as a dismissal does, with the error object
                // in the log line.
                end(adError);
            }
        });
    }

    private void end(Object why) {
        LogUtils.log("BaseInterSplashAdActivity", getFirstScreenName(), "end", why);
        // Dismissal and error may both arrive; the isFinishing check keeps finish from running
        // twice.
        if (!isFinishing()) {
            finish();
        }
    }
}

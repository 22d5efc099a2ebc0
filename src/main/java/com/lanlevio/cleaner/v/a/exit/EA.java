/*
 * Shows the exit-scene native ad in a screen of its own after the user leaves. prepare loads the
 * ad with the application context, parks it in the static pendingAd and starts this activity.
 * onCreate takes the ad once and attaches it. The listener's onAdShow and onAdClosed reach the
 * live screen only through the static weak reference shown, so a callback that arrives after the
 * screen is gone does nothing. prepare must run first, or onCreate finds no ad and finishes at
 * once.
 */
package com.lanlevio.cleaner.v.a.exit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.NativeAdListener;
import com.lib.common.utils.ScreenUtils;
import com.to.external.AdErrorHandler;

import java.lang.ref.WeakReference;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.nativead.NativeAd;

/**
 * Exit ad: MainActivity calls prepare() when the user leaves; when the exit native ad loads, this
 * screen starts and shows it after the app has closed. Without a loaded ad nothing shows.
 */
public class EA extends AppCompatActivity {

    /**
     * Handed from the load callback to onCreate and cleared as soon as it is read, so one loaded
     * ad opens at most one screen.
     */
    private static NativeAd pendingAd;
    /**
     * Weak so that this static field does not keep a finished screen alive; it holds null while no
     * screen is showing.
     */
    private static WeakReference<EA> shown = new WeakReference<>(null);

    private FrameLayout container;

    public static void prepare(Activity activity) {
        // The application context outlives the calling activity, which may already be finishing
        // when the ad arrives.
        final Context context = activity.getApplicationContext();
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setSceneId(AdScene.NATIVE_EXTERNAL.getAdSceneId());
        builder.setSceneDesc(AdScene.NATIVE_EXTERNAL.getAdSceneDesc());
        // The requested width is the screen width less 32 dp of margin, so a 360 dp wide screen
        // asks for 328 dp; the height argument is 0.
        builder.setAdSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(32f)), 0);
        AdManager.getInstance().loadNativeAd(context, builder.build(), new NativeAdListener(AdScene.NATIVE_EXTERNAL) {
            @Override
            public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean fromCache) {
                pendingAd = ad;
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is
                // not an activity.
                context.startActivity(new Intent(context, EA.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onAdError(AdError error) {
                AdErrorHandler.handle(error);
            }

            @Override
            public void onAdShow(View view) {
                super.onAdShow(view);
                EA ea = shown.get();
                // Skipped when the screen was destroyed or was never created; otherwise the ad
                // view replaces whatever the container held.
                if (ea != null && ea.container != null) {
                    ea.container.removeAllViews();
                    ea.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                EA ea = shown.get();
                if (ea != null) {
                    ea.finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAd ad = pendingAd;
        pendingAd = null;
        if (ad == null) {
            finish();
            return;
        }
        container = new FrameLayout(this);
        setContentView(container);
        // Published only after the container exists, because onAdShow adds the ad view to it.
        shown = new WeakReference<>(this);
        ad.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points at this screen, so a newer screen that
        // replaced it stays reachable.
        if (shown.get() == this) {
            shown = new WeakReference<>(null);
        }
    }
}

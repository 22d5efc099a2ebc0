/*
 * Full-screen native ad page shown after a function's result. initView picks the outside or
 * internal ad scene from the scene stored in the intent. It then requests a native ad sized to the
 * screen width. When the ad loads it is attached to this activity, and when it is shown its view
 * is placed in the ad container. An ad error or the close button finishes the page.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.NativeAdListener;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.nativead.NativeAd;

/**
 * The page after a result: a full-screen native ad for the scene the function was opened from.
 * Without an ad it closes itself.
 */
public class NFActivity extends BaseActivity {

    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;

    /**
     * Without a scene extra, getScene decides which scene it falls back to.
     */
    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    public static void start(Context context, int scene) {
        Intent intent = newIntent(context);
        ClickActionExtras.putScene(intent, scene);
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NFActivity.class);
        // A context that is not an Activity cannot start an activity without NEW_TASK, for example
        // when opened from a service or a notification.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_full;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Outside scenes request the outside native slot; every other scene, including a missing
        // one, requests the internal slot.
        AdScene adScene = ClickActionExtras.isOutsideScene(ClickActionExtras.getScene(getIntent()))
                ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL;
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setSceneId(adScene.getAdSceneId());
        builder.setSceneDesc(adScene.getAdSceneDesc());
        // The screen width is converted from pixels to dp for the request.
        builder.setAdSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), 0);
        AdManager.getInstance().loadNativeAd(this, builder.build(), new NativeAdListener(adScene) {
            @Override
            public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean fromCache) {
                // The ad is not attached if the user has already started closing the page.
                if (!isFinishing()) {
                    ad.attach(NFActivity.this);
                }
            }

            @Override
            public void onAdShow(View adView) {
                super.onAdShow(adView);
                // The container field can be null once the views are unbound, so a late show is
                // ignored. Removing old views first keeps at most one ad in the container.
                if (mFlAd != null) {
                    mFlAd.removeAllViews();
                    mFlAd.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            // Overridden with an empty body, so clicks do not finish the page.
            @Override
            public void onAdClick(View adView) {
            }

            @Override
            public void onAdError(AdError error) {
                // With no ad to show, the page closes itself at once.
                finish();
            }
        });
    }

    /**
     * The close control simply finishes the page, whether or not an ad is showing.
     */
    @OnClick(R.id.tv_close)
    public void onClose() {
        finish();
    }
}

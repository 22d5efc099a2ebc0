/*
 * Shows either a notification setup screen or a notification clean screen, then a result page,
 * with an optional interstitial video ad between cleaning and the result. initView picks the first
 * fragment by whether OptNotificationService is enabled and starts the ad load. showCleanFragment
 * records whether there are notifications to clean, and cleanWithAd uses that flag and the loaded
 * ad to choose between showing the ad and going straight to the result. When the ad is shown, its
 * close callback brings up the result, and once a result is shown, finish opens NFActivity first.
 */
package com.lanlevio.cleaner.v.a;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ads.AdLoadListener;
import com.lanlevio.cleaner.function.event.AdBannerEvent;
import com.lanlevio.cleaner.function.event.EntryEvent;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationCleanFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.StatusBarUtils;
import com.to.external.AdErrorHandler;

import org.greenrobot.eventbus.EventBus;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.interstitial.InterstitialAdItem;
import adsdk.api.stat.AdShowRecorder;

public class NotificationManageActivity extends BaseActivity {

    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fl_show)
    FrameLayout mFlShow;
    @BindView(R.id.fl_clean)
    FrameLayout mFlClean;
    @BindView(R.id.fl_result)
    FrameLayout mFlResult;

    /**
     * Set to true when showCleanFragment sees notifications and never reset in this class; while
     * it is false, cleanWithAd skips the ad.
     */
    private boolean needsClean;
    /**
     * Null until the ad loads, and stays null if loading fails.
     */
    private InterstitialAdItem videoAd;
    /**
     * Set by showCleanResult and checked by finish.
     */
    private boolean resultShown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manage;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.fitHeader(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                finish();
            }
        });
        // An enabled service leads to the clean screen in fl_clean; otherwise the setup screen is
        // added to fl_show.
        if (OptNotificationService.isEnabled(this)) {
            showCleanFragment();
        } else {
            showNotificationFragment();
        }
        postResultBackEvent();
        // Loading starts here so that cleanWithAd can find videoAd already set.
        loadInterstitialAd();
    }

    private void postResultBackEvent() {
        EventBus.getDefault().post(new AdBannerEvent(AdScene.NATIVE_RESULT_BACK));
    }

    /**
     * Hides fl_show and adds the clean fragment to fl_clean; it is public, so it can also be
     * called from outside initView.
     */
    public void showCleanFragment() {
        // With zero notifications the flag keeps its earlier value, so on a first call no ad is
        // shown before the result.
        if (OptNotificationService.notificationCount > 0) {
            needsClean = true;
        }
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_acc_result_in,
                        R.anim.anim_acc_result_out)
                .add(R.id.fl_clean, new NotificationCleanFragment())
                .commitAllowingStateLoss();
    }

    public void showNotificationFragment() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_acc_result_in,
                        R.anim.anim_acc_result_out)
                .add(R.id.fl_show, new NotificationFragment())
                .commitAllowingStateLoss();
    }

    public void cleanWithAd() {
        // The ad is shown only when there was something to clean and an ad has loaded; otherwise
        // the result is shown at once.
        if (needsClean && videoAd != null) {
            videoAd.show(this);
        } else {
            showCleanResult();
        }
    }

    /**
     * Hides both earlier containers and adds the result fragment to fl_result with the internal
     * native scene.
     */
    private void showCleanResult() {
        resultShown = true;
        EventTracker.create("show_notice_clean_result").report();
        mFlClean.setVisibility(View.INVISIBLE);
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_acc_result_in,
                        R.anim.anim_acc_result_out)
                .add(R.id.fl_result, CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.notification_clear_result_title)),
                        getString(R.string.notification_clear_result_subtitle),
                        AdScene.NATIVE_INTERNAL,
                        5))
                .commitAllowingStateLoss();
        // Posts the same entry event as the network result page.
        EventBus.getDefault().post(new EntryEvent("key_entry_main_other"));
        LogUtils.log("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    /**
     * Always requests the internal video scene. A failed load leaves videoAd null, so cleanWithAd
     * falls back to the direct result.
     */
    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdScene scene = AdScene.INTERACTION_VIDEO_INTERNAL;
        builder.setSceneDesc(scene.getAdSceneDesc());
        builder.setSceneId(scene.getAdSceneId());
        AdRequest request = builder.build();
        AdManager.getInstance().loadInterstitial(this, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAdItem adItem, AdInfo ad, boolean fromCache) {
                videoAd = adItem;
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                super.onAdClosed(ad);
                showCleanResult();
            }

            @Override
            public void onAdShown(AdInfo ad) {
                AdShowRecorder.getInstance().record();
            }

            @Override
            public void onAdLoadFailed(AdError error, AdInfo ad) {
                AdErrorHandler.handle(error);
            }
        });
    }

    @Override
    public void finish() {
        // Opens NFActivity without an entry source, and only after a result was shown.
        if (resultShown) {
            NFActivity.start(this);
        }
        super.finish();
    }
}

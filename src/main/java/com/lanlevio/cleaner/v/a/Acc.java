/*
 * Runs the phone speed-up flow. It preloads an interstitial ad, starts a scan in
 * AccelerateViewModel and shows the scan result fragment. When the view model reports a speed-up
 * count, it plays a Lottie animation, then shows the ad, and after the ad closes it shows the
 * clean result. The ad callbacks and the animation end share interstitialAd, adShown and
 * resultShown, so the result appears once whichever of them comes first. resultShown also unlocks
 * back and the header icon in auto mode, and it makes finish open NFActivity.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FuncGuideManager;
import com.lanlevio.cleaner.function.ads.AdLoadListener;
import com.lanlevio.cleaner.function.event.AdBannerEvent;
import com.lanlevio.cleaner.function.event.CacheEvent;
import com.lanlevio.cleaner.function.event.EntryEvent;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.function.tracker.PageTracker;
import com.lanlevio.cleaner.function.viewmodel.AccelerateViewModel;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.a.sg.SuperGuideStats;
import com.lanlevio.cleaner.v.adapter.EntryAdapter;
import com.lanlevio.cleaner.v.fragment.AccelerateScanResultFragment;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.event.CommonEvent;
import com.lib.common.event.EventBusHelper;
import com.lib.common.utils.PreferenceHelper;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.StatusBarUtils;
import com.to.external.AdErrorHandler;

import org.greenrobot.eventbus.EventBus;

import adcore.sdk.config.store.ResponseCache;
import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.interstitial.InterstitialAdItem;
import app.ads.core.config.ExternalGuideState;

public class Acc extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.fl_loading)
    FrameLayout mFlLoading;

    @BindView(R.id.lottie_acc)
    LottieAnimationView mLottieAccelerate;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Set when the ad loads. While it is null, showInterstitialOrResult goes straight to the
     * result.
     */
    private InterstitialAdItem interstitialAd;

    /**
     * Set only inside showCleanResult, so a second call adds no second fragment.
     */
    private boolean resultShown;
    /**
     * Set in onAdShown, so the interstitial is shown at most once. Later calls to
     * showInterstitialOrResult fall through to the result.
     */
    private boolean adShown;
    /**
     * Latest count delivered by the view model, formatted into the result title.
     */
    private int speedupCount;
    /**
     * Read from the intent in initView. It chooses between the outside and internal ad scenes, and
     * it decides whether the cancel button is visible.
     */
    private int scene;

    /**
     * Scene carried by the banner event posted when the page opens.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;
    private AccelerateScanResultFragment resultFragment;
    private boolean isAuto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accelerate;
    }

    /**
     * The ad load and the banner event start at once. The header listener, the observers and the
     * scan start run on a later main-thread turn through the header's post.
     */
    private void initData() {
        loadInterstitialAd();
        postSpeedupEvent();
        mHeaderView.post(new Runnable() {
            @Override
            public void run() {
                mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
                    @Override
                    public void onIconClick(View view) {
                        // In auto mode the header icon does nothing until the result is shown.
                        // This matches the back-press rule.
                        if (Acc.this.isAuto && !resultShown) {
                            return;
                        }
                        Acc.this.finish();
                    }
                });
                AccelerateViewModel model = ViewModelProviders.of(Acc.this).get(AccelerateViewModel.class);
                // Scan completion hides the loading frame and adds the scan result fragment.
                model.scanDone.observe(Acc.this, apps -> {
                    mFlLoading.setVisibility(View.GONE);
                    showResultFragment();
                });
                // A speed-up count first records the time and flags the entry for refresh. It then
                // stores the count that showCleanResult will format and starts the animation.
                model.speedupCountLive.observe(Acc.this, count -> {
                    PreferenceHelper.getInstance("cleaner_cache").putLong("sp_key_acc_last_time", System.currentTimeMillis());
                    EventBus.getDefault().post(new CacheEvent("key_main_entry_speedup", 0L, true));
                    EntryAdapter.needRefresh = true;
                    speedupCount = count;
                    playSpeedupAnimation();
                });
                // The scan starts only after both observers are registered.
                model.startScan();

                SuperGuideStats.onShowPage(scene);
            }
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        // Both branches build the same request and differ only in the scene they take from
        // AdScene.
        if (ClickActionExtras.isOutsideScene(scene)) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.setSceneDesc(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc());
            builder.setSceneId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId());
            adRequest = builder.build();
        } else {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.setSceneDesc(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc());
            builder.setSceneId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId());
            adRequest = builder.build();
        }
        AdManager.getInstance().loadInterstitial(this, adRequest, new AdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAdItem interstitialAd, AdInfo adResponse, boolean forShowed) {
                Acc.this.interstitialAd = interstitialAd;
                // An ad that loads after the result is already on screen is still shown once. When
                // it closes, showCleanResult finds resultShown set and adds nothing. An ad that
                // loads earlier waits for the end of the animation.
                if (resultShown) {
                    showInterstitialOrResult();
                }
            }

            @Override
            public void onAdClosed(AdInfo adResponse) {
                super.onAdClosed(adResponse);
                // The clean result follows once the shown ad is closed. A failed load needs nothing
                // here: it comes before the scan, and the animation's end then finds no ad and
                // shows the result with the count.
                showCleanResult();
            }

            @Override
            public void onAdShown(AdInfo adResponse) {
                // Marking adShown here means that a later call, such as from a late load, does not
                // show the same ad again.
                ResponseCache.getInstance().clear();
                SuperGuideStats.onShowAd(scene);
                adShown = true;
                PageTracker.getInstance().onAdShown();
            }

            @Override
            public void onAdShowFailed(AdInfo adResponse, AdError adError) {
                AdErrorHandler.handle(adError);
            }
        });
    }

    private void postSpeedupEvent() {
        // The banner width is the screen width less 32 dp. For example, a 1080 px screen at
        // density 3 gives 1080 − 96 = 984 px.
        EventBus.getDefault().post(new AdBannerEvent(adScene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F)));
    }

    private void showResultFragment() {
        // The fragment receives isAuto, so it can follow the same auto-mode rules.
        resultFragment = AccelerateScanResultFragment.newInstance(isAuto);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_acc_result_in,
                R.anim.anim_acc_result_out).add(R.id.fl_result, resultFragment).commitAllowingStateLoss();
        EventTracker.create("show_phone_speed_detail").report();
    }

    /**
     * resultFragment is still null if the speed-up count arrives before the scan finishes, and
     * then nothing is removed.
     */
    private void removeResultFragment() {
        if (resultFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(resultFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        // NFActivity is started with the scene only after the result has been shown. One event is
        // posted before super.finish and the entry event is posted after it.
        if (resultShown) {
            NFActivity.start(this, scene);
        }
        EventBusHelper.post(new CommonEvent(266));
        super.finish();
        EventBus.getDefault().post(new EntryEvent("key_main_entry_speedup"));
    }

    // Back is blocked during an automatic run until the result is shown, and while the animation plays.
    @Override
    public void onBackPressed() {
        if (isAuto) {
            if (!resultShown) {
                return;
            }
        }
        // The null check covers a binding that has already been cleared.
        if (mLottieAccelerate != null && mLottieAccelerate.isAnimating()) {
            return;
        }
        // Default back handling finishes through the overridden finish, so NFActivity and both
        // events follow here as well.
        super.onBackPressed();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        EventTracker.create("click_close_from_phone_speed_detail").report();
        finish();
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        // IS_AUTO defaults to false. An auto run also records in preferences that one has
        // happened.
        isAuto = getIntent().getBooleanExtra("IS_AUTO", false);
        scene = ClickActionExtras.getScene(getIntent());
        if (isAuto) {
            PreferenceHelper.getInstance("cleaner_cache").putBoolean("sp_key_has_auto_start_acc", true);
        }
        StatusBarUtils.fitHeader(this, mHeaderView);
        initData();
        EventTracker.create("show_acc_page").report();
        // Cancel is visible only when the scene is outside and the external guide is enabled.
        // INVISIBLE keeps its space in the layout.
        if (!ClickActionExtras.isOutsideScene(scene) || !ExternalGuideState.isEnabled()) {
            mTvCancel.setVisibility(View.INVISIBLE);
        } else {
            mTvCancel.setVisibility(View.VISIBLE);
        }
        if (ClickActionExtras.isFromEntry(getIntent())) {
            FuncGuideManager.reportDetailShow("key_main_entry_speedup");
        }
        PageTracker.getInstance().onPageOpen();
    }

    /**
     * Guarded by resultShown, so it is reached from the ad close, the end of the animation or a
     * late ad load, yet it acts only once.
     */
    public void showCleanResult() {
        if (!resultShown) {
            resultShown = true;
            // Html.fromHtml lets markup in the acc_result_title string style the count. For
            // example, speedupCount 5 is formatted into that string before it is parsed.
            CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.acc_result_title, Integer.valueOf(speedupCount))),
                    getString(R.string.acc_result_subtitle), ClickActionExtras.isOutsideScene(scene) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL, 1);
            // replace removes whatever fl_result holds, including the scan result fragment if it
            // is still attached.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_acc_result_in,
                    R.anim.anim_acc_result_out).replace(R.id.fl_result, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Trace: when the animation ends with a loaded, unshown ad, the ad shows and its close leads
     * to the result. With no ad, the result shows at once. Once the ad has been shown, every call
     * goes to the result.
     */
    public void showInterstitialOrResult() {
        if (interstitialAd != null && !adShown) {
            interstitialAd.show(this);
        } else {
            showCleanResult();
        }
    }

    /**
     * The cancel button and the scan result fragment are removed first, so only the animation is
     * visible while it plays.
     */
    public void playSpeedupAnimation() {
        mTvCancel.setVisibility(View.INVISIBLE);
        removeResultFragment();
        mLottieAccelerate.setVisibility(View.VISIBLE);
        mLottieAccelerate.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // At the end of the animation the Lottie view is hidden before the ad or the
                // result appears over fl_result.
                mLottieAccelerate.setVisibility(View.INVISIBLE);
                showInterstitialOrResult();
            }
        });
        mLottieAccelerate.playAnimation();
        PageTracker.getInstance().onSpeedupStart();
    }

    /**
     * isAuto becomes IS_AUTO. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity.
     */
    public static void start(Context context, boolean isAuto) {
        Intent intent = new Intent(context, Acc.class);
        intent.putExtra("IS_AUTO", isAuto);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, but it also stores the scene in the intent through ClickActionExtras, where
     * initView reads it back.
     */
    public static void startWithScene(Context context, boolean isAuto, int scene) {
        Intent intent = new Intent(context, Acc.class);
        intent.putExtra("IS_AUTO", isAuto);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ClickActionExtras.putScene(intent, scene);
        context.startActivity(intent);
    }

    /**
     * Equal to startWithScene with isAuto set to true.
     */
    public static void startAuto(Context context, int scene) {
        Intent intent = new Intent(context, Acc.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("IS_AUTO", true);
        ClickActionExtras.putScene(intent, scene);
        context.startActivity(intent);
    }
}

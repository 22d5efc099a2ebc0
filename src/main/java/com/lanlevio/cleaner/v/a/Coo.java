/*
 * Runs a phone cooling screen in which a view-model scan and a scan animation run side by side,
 * and the result header appears only after both have finished. The view model's scan result then
 * brings in a scan result fragment, and its click event starts the cooling animation. When that
 * animation ends, a loaded interstitial ad is shown if it has not been shown yet; otherwise the
 * clean result fragment replaces the result container. The flags dataLoaded, animationEnded,
 * resultShown and adShown are shared by these asynchronous callbacks. Finishing after the result
 * has appeared opens NFActivity.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FuncGuideManager;
import com.lanlevio.cleaner.function.ads.AdLoadListener;
import com.lanlevio.cleaner.function.cooling.CoolingViewModel;
import com.lanlevio.cleaner.function.event.AdBannerEvent;
import com.lanlevio.cleaner.function.event.EntryEvent;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.a.sg.SuperGuideStats;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.CoolingScanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.TemperatureUtils;
import com.to.external.ExternalAdTracker;

import org.greenrobot.eventbus.EventBus;

import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.interstitial.InterstitialAdItem;
import app.ads.core.config.ExternalGuideState;
import adsdk.api.stat.AdShowRecorder;

/*
 * Cooling Activity
 */
public class Coo extends BaseActivity {
    /**
     * These view fields are set by Coo_ViewBinding's constructor and set back to null by its
     * unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.iv_head)
    ImageView mHeadIv;

    @BindView(R.id.lay_scan_result_head)
    ViewGroup mScanResultHeadLay;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;

    @BindView(R.id.lottie_cooling_scan)
    LottieAnimationView mCoolingScanLottie;

    @BindView(R.id.lottie_cooling)
    LottieAnimationView mCoolingLottie;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    private CoolingViewModel viewModel;
    private CoolingScanResultFragment scanResultFragment;
    /**
     * Stays null until onAdLoaded fires; showAdOrResult treats null as no ad and goes straight to
     * the result.
     */
    private InterstitialAdItem interstitialAd;

    /**
     * Set once by showCleanResult and never cleared. It lets a late ad be shown, keeps the result
     * fragment from being added twice, and makes finish open NFActivity.
     */
    private boolean resultShown;
    /**
     * Set in onAdShown so that showAdOrResult never shows the same interstitial a second time.
     */
    private boolean adShown;
    /**
     * The two gates of showScanResultHead: whichever of the animation end or the scan data arrives
     * second is the one that shows the header.
     */
    private boolean animationEnded = false;
    private boolean dataLoaded = false;
    /**
     * Read from the intent in initView; it is passed to the scan result fragment and makes
     * onBackPressed ignore the back key.
     */
    private boolean autoCooling = false;

    private int sourceId;

    private static final AdScene nativeScene = AdScene.NATIVE_INTERNAL;

    private void startScanAnimation() {
        viewModel.startScan();
        // The listener is added before playAnimation so the end of this run is caught. The fade
        // only changes alpha, so the view keeps its visibility.
        mCoolingScanLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCoolingScanLottie.animate().alpha(0).setDuration(300);
                animationEnded = true;
                showScanResultHead();
            }
        });
        mCoolingScanLottie.playAnimation();
    }

    private void removeScanResultFragment() {
        // Skips removal when the fragment was never created or is no longer attached, such as when
        // cooling starts before a scan result has arrived.
        if (scanResultFragment != null && scanResultFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .remove(scanResultFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;

        // Outside sources use the outside interaction scene and all other sources use the internal
        // one; only the scene description and id differ between the two requests.
        if (ClickActionExtras.isOutsideScene(sourceId)) {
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
            public void onAdLoaded(InterstitialAdItem interstitialAd, AdInfo adInstance, boolean fromCache) {
                Coo.this.interstitialAd = interstitialAd;
                // The result page is already up: show the ad that arrived late
                if (resultShown) {
                    showAdOrResult();
                }
            }

            @Override
            public void onAdClosed(AdInfo adInstance) {
                super.onAdClosed(adInstance);
                // When the ad closes the result is shown. If the result was already up because the
                // ad arrived late, the resultShown guard makes this call do nothing.
                showCleanResult();
            }

            @Override
            public void onAdShown(AdInfo adInstance) {
                SuperGuideStats.onShowAd(sourceId);
                AdShowRecorder.getInstance().record();
                adShown = true;
            }

            @Override
            public void onAdClicked(AdInfo adInstance) {
                ExternalAdTracker.report(adInstance);
            }
        });
    }

    private void postAdRequest() {
        // The banner width is the screen width minus 32 dp in pixels. For example, if dp2px(32)
        // returns 96, a 1080-pixel screen asks for 984.
        AdBannerEvent event = new AdBannerEvent(nativeScene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32));
        EventBus.getDefault().post(event);
    }

    private void showScanResultFragment() {
        scanResultFragment = new CoolingScanResultFragment();
        Bundle args = new Bundle();
        // The fragment reads this key to learn whether the screen was opened in auto mode.
        args.putBoolean("args_auto_cooling", autoCooling);
        scanResultFragment.setArguments(args);
        // commitAllowingStateLoss lets this run from asynchronous callbacks even after state has
        // been saved, at the cost that the change may not survive a state restore.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_scan_result, scanResultFragment)
                .commitAllowingStateLoss();
    }

    // Shown only once both the scan data and the scan animation are done
    private void showScanResultHead() {
        if (dataLoaded && animationEnded) {
            float temperature = getTemperature();
            int subtitle;
            // The bands are below 30, from 30 up to but not including 40, and 40 or above. A
            // reading of 29.5 picks subtitle1, 35 picks subtitle2 and 42 picks subtitle3.
            if (temperature < 30) {
                subtitle = R.string.cooling_scan_result_subtitle1;
            } else if (temperature < 40) {
                subtitle = R.string.cooling_scan_result_subtitle2;
            } else {
                subtitle = R.string.cooling_scan_result_subtitle3;
            }
            mTvSubtitle.setText(subtitle);

            mScanResultHeadLay.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 first so the header fades in rather than appearing at full
            // opacity.
            mScanResultHeadLay.setAlpha(0);
            mScanResultHeadLay.animate().alpha(1).setDuration(300);
        }
    }

    private float getTemperature() {
        float temperature = TemperatureUtils.getCurrentTemperature();
        // A reading of zero or below is replaced with 35, which lands in the middle subtitle band.
        return temperature <= 0 ? 35 : temperature;
    }

    @Override
    public void finish() {
        if (resultShown) {
            // NFActivity is opened only once the result has been reached; leaving earlier through
            // cancel, the header icon or back does not open it.
            NFActivity.start(this, sourceId);
        }
        super.finish();
        // The entry event is posted after the activity has been asked to finish.
        EventBus.getDefault().post(new EntryEvent("key_main_entry_cooling"));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the cooling animation plays, and always in auto mode, so there the
        // header icon is the only way out.
        if (mCoolingLottie != null && mCoolingLottie.isAnimating()) {
            return;
        }
        if (autoCooling) {
            return;
        }
        super.onBackPressed();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        EventTracker.create("click_close_from_phone_cool_detail").report();
        finish();
    }

    /**
     * This is reached from both the end of the cooling animation and onAdLoaded, so it is
     * synchronized so those calls take turns.
     */
    public synchronized void showAdOrResult() {
        if (interstitialAd != null && !adShown) {
            interstitialAd.show(this);
        } else {
            showCleanResult();
        }
    }

    public void showCleanResult() {
        if (!resultShown) {
            resultShown = true;
            // The native ad scene on the result page follows the same outside/internal split as
            // the interstitial.
            AdScene adScene = ClickActionExtras.isOutsideScene(sourceId)
                    ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL;

            Fragment fragment = CommonCleanResultFragment
                    .newInstance(Html.fromHtml(getString(R.string.cooling_result_title)),
                            getString(R.string.cooling_result_subtitle), adScene, 3);

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_result, fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void playCoolingAnimation() {
        // The scan stage is cleared first: the cancel label, the head image, the header and the
        // scan fragment go away, and a running scan animation is stopped.
        mTvCancel.setVisibility(View.INVISIBLE);
        if (mCoolingScanLottie != null && mCoolingScanLottie.isAnimating()) {
            mCoolingScanLottie.cancelAnimation();
        }
        mHeadIv.setVisibility(View.GONE);
        mScanResultHeadLay.setVisibility(View.GONE);
        removeScanResultFragment();

        mCoolingLottie.setVisibility(View.VISIBLE);
        mCoolingLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCoolingLottie.setVisibility(View.INVISIBLE);
                // When cooling ends, an ad is shown if one is ready; otherwise the result is shown
                // directly.
                showAdOrResult();
            }
        });
        mCoolingLottie.playAnimation();
    }

    public static void launch(Context context, boolean auto) {
        Intent intent = new Intent(context, Coo.class);
        // A non-Activity context has no task to start into, so a new task is requested. No source
        // scene is stored here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_auto_opt", auto);
        context.startActivity(intent);
    }

    public static void launchWithSource(Context context, boolean auto, int sourceId) {
        Intent intent = new Intent(context, Coo.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ClickActionExtras.putScene(intent, sourceId);
        intent.putExtra("intent_key_auto_opt", auto);
        context.startActivity(intent);
    }

    /**
     * Auto mode is always on here, and since the caller is an Activity no new-task flag is needed.
     */
    public static void launchAuto(Activity activity, int sourceId) {
        Intent intent = new Intent(activity, Coo.class);
        intent.putExtra("intent_key_auto_opt", true);
        ClickActionExtras.putScene(intent, sourceId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Without the extra, the screen runs in manual mode.
        autoCooling = getIntent().getBooleanExtra("intent_key_auto_opt", false);
        sourceId = ClickActionExtras.getScene(getIntent());

        StatusBarUtils.fitHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                finish();
            }
        });
        // The ad load starts before the scan, so it has the whole scan and cooling time to finish.
        loadInterstitialAd();
        postAdRequest();

        viewModel = ViewModelProviders.of(this).get(CoolingViewModel.class);
        // Either this observer or the scan animation's end may come last, and both call
        // showScanResultHead so that the last one shows the header.
        viewModel.scanResult.observe(this, temperature -> {
            dataLoaded = true;
            showScanResultHead();
            showScanResultFragment();
        });
        viewModel.clickEvent.observe(this, click -> {
            EventTracker.create("click_phone_cool_btn").report();
            playCoolingAnimation();
        });
        // The scan starts only after both observers are registered, so an early result or click is
        // not missed.
        startScanAnimation();

        EventTracker.create("show_phone_cool_detail").report();
        SuperGuideStats.onShowPage(sourceId);
        
        // The cancel label is shown only for outside sources while the external guide is enabled.
        if (ClickActionExtras.isOutsideScene(sourceId) && ExternalGuideState.isEnabled()) {
            mTvCancel.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.INVISIBLE);
        }

        if (ClickActionExtras.isFromEntry(getIntent())) {
            FuncGuideManager.reportDetailShow("key_main_entry_cooling");
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id that Coo_ViewBinding looks up, or the binding throws.
        return R.layout.activity_cooling;
    }
}

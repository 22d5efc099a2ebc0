/*
 * Runs an animated network-speed check, then shows a result page, with an optional interstitial
 * video ad before it. initView starts the ad load first, then either the full check (first launch
 * in the process) or a short finish animation. Both paths end in showResultOrAd, which shows the
 * ad if one has loaded and otherwise the result at once. When the ad is shown, the listener's
 * onAdClosed shows the result using resultSucc saved earlier. showResult reads the counter texts
 * written by the animators and sets resultShown, which makes finish open NFActivity first.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ads.AdLoadListener;
import com.lanlevio.cleaner.function.event.AdBannerEvent;
import com.lanlevio.cleaner.function.event.EntryEvent;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.manager.AdRequestManager;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.a.sg.SuperGuideStats;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.external.AdErrorHandler;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Random;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.interstitial.InterstitialAdItem;
import adsdk.api.stat.AdShowRecorder;

public class NOA extends BaseActivity {
    /**
     * Scene sent with the banner event posted in initView; the result fragment picks its own scene
     * separately from sgEntrySource.
     */
    private final static AdScene externalAdScene = AdScene.NATIVE_EXTERNAL;
    // Set once per process; later launches skip the optimizing animation
    private static boolean hasStartedOptimizing;

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_net_optimizing)
    ViewGroup mNetOptimizingLay;
    @BindView(R.id.lottie_net_opt)
    LottieAnimationView mLottieNetOpt;
    @BindView(R.id.tv_tips_1)
    TextView mTvTips1;
    @BindView(R.id.tv_tips_2)
    TextView mTvTips2;
    @BindView(R.id.tv_tips_3)
    TextView mTvTips3;
    @BindView(R.id.iv_status_1)
    ImageView mIvStatus1;
    @BindView(R.id.iv_status_2)
    ImageView mIvStatus2;
    @BindView(R.id.iv_status_3)
    ImageView mIvStatus3;
    @BindView(R.id.tv_cur_speed_v)
    TextView mTvCurSpeed;
    @BindView(R.id.tv_opt_expect_v)
    TextView mTvOptExpect;
    @BindView(R.id.lay_finish)
    ViewGroup mFinishLay;
    @BindView(R.id.lottie_finish)
    LottieAnimationView mLottieFinish;
    @BindView(R.id.tv_best_status)
    TextView mTvBestStatus;

    /**
     * Set by the load callback; it stays null until then, or for good after a failed load, and
     * then showResultOrAd skips the ad.
     */
    private InterstitialAdItem videoAd;
    /**
     * Speed read at the start of the full check; zero or below makes the last status animation
     * toast and finish instead of showing a result.
     */
    private int netSpeed;
    /**
     * Entry source read from the launch intent; it picks the outside or internal ad scenes and is
     * passed to the stats calls and to NFActivity.
     */
    private int sgEntrySource;
    /**
     * Set by showResult; finish checks it to decide whether to open NFActivity.
     */
    private boolean resultShown;
    /**
     * The result that showResultOrAd was asked for; onAdClosed shows it after the ad.
     */
    private boolean resultSucc;

    /**
     * Launches from an existing activity without an entry source extra.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NOA.class);
        activity.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NOA.class);
        // Starting an activity from a context that is not an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Activity activity, int entrySource) {
        Intent intent = new Intent(activity, NOA.class);
        // Stores entrySource so initView can read it back with ClickActionExtras.getScene.
        ClickActionExtras.putScene(intent, entrySource);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_optimize;
    }

    @Override
    protected View getHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Read before the ad load and stats calls below, which depend on it.
        sgEntrySource = ClickActionExtras.getScene(getIntent());
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                super.onIconClick(v);
                finish();
            }
        });
        // Loading starts before the animations so the ad has their whole run time to arrive before
        // showResultOrAd checks videoAd.
        loadVideoAd();
        postAdBannerEvent();
        // Only the first launch in a process runs the full check; later launches play the finish
        // animation and end in a result with isSucc false.
        if (hasStartedOptimizing) {
            playFinishAnimation();
        } else {
            hasStartedOptimizing = true;
            startOptimizing();
        }
        SuperGuideStats.onShowPage(sgEntrySource);
    }

    /**
     * Outside entries and internal entries request different ad scenes. A failed load leaves videoAd
     * null, so the result still shows.
     */
    private void loadVideoAd() {
        AdRequest request;
        if (ClickActionExtras.isOutsideScene(sgEntrySource)) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.setSceneDesc(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc());
            builder.setSceneId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId());
            request = builder.build();
        } else {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.setSceneDesc(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc());
            builder.setSceneId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId());
            request = builder.build();
        }
        // A loaded item is stored for later; closing a shown ad is what brings up the result.
        AdManager.getInstance().loadInterstitial(this, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAdItem adItem, AdInfo ad, boolean fromCache) {
                videoAd = adItem;
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                super.onAdClosed(ad);
                showResult(resultSucc);
            }

            @Override
            public void onAdShown(AdInfo ad) {
                AdShowRecorder.getInstance().record();
                SuperGuideStats.onShowAd(sgEntrySource);
            }

            @Override
            public void onAdLoadFailed(AdError error, AdInfo ad) {
                AdErrorHandler.handle(error);
            }
        });
    }

    private void postAdBannerEvent() {
        // Banner width is the screen width less 32 dp, e.g. 1080 px wide at density 3.0 gives 1080
        // - 96 = 984 px.
        EventBus.getDefault().post(new AdBannerEvent(externalAdScene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32f)));
    }

    private void startOptimizing() {
        // Shows the checking layout and hides the finish layout, the reverse of
        // playFinishAnimation.
        mNetOptimizingLay.setVisibility(View.VISIBLE);
        mFinishLay.setVisibility(View.INVISIBLE);
        mLottieNetOpt.playAnimation();
        // Each icon spins 800 ms per run for repeatCount + 1 runs: 3 runs end at 2.4 s, 5 at 4.0 s
        // and 7 at 5.6 s, so the ticks appear in order and only the third moves on.
        mIvStatus1.startAnimation(createStatusAnimation(2, mTvTips1, mIvStatus1, false));
        mIvStatus2.startAnimation(createStatusAnimation(4, mTvTips2, mIvStatus2, false));
        mIvStatus3.startAnimation(createStatusAnimation(6, mTvTips3, mIvStatus3, true));
        // The cast truncates the reported speed to an int; the same value drives the counter and
        // the failure check.
        int speed = (int) AdRequestManager.getInstance().getNetSpeed();
        netSpeed = speed;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, speed).setDuration(4000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedSpeed = (int) animation.getAnimatedValue();
                // Values above 8192 are shown in the larger unit
                if (animatedSpeed > 8 * 1024) {
                    // Example: 12288 gives 12288 / 8192 = 1.5; 10000 gives 1.2207..., cut to 1.2
                    // by ROUND_DOWN.
                    BigDecimal bigDecimal = BigDecimal.valueOf(animatedSpeed / (8 * 1024f)).setScale(1, BigDecimal.ROUND_DOWN);
                    mTvCurSpeed.setText(getString(R.string.net_speed_2, String.valueOf(bigDecimal.floatValue())));
                } else {
                    // Example: 1000 gives 1000 / 8 = 125.0; 13 gives 1.625, cut to 1.6.
                    BigDecimal bigDecimal = BigDecimal.valueOf(animatedSpeed / 8f).setScale(1, BigDecimal.ROUND_DOWN);
                    mTvCurSpeed.setText(getString(R.string.net_speed_1, String.valueOf(bigDecimal.floatValue())));
                }
            }
        });
        Random random = new Random();
        // Random gain shown as a percentage, from 20 to 49 inclusive.
        int expectedGain = random.nextInt(30) + 20;
        ValueAnimator valueAnimator2 = ValueAnimator.ofInt(0, expectedGain).setDuration(4000);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                mTvOptExpect.setText(animatedValue + "%");
            }
        });
        // Both counters run 4 s together and finish before the third icon ends at 5.6 s, so
        // showResult reads their final texts.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, valueAnimator2);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
        LogUtils.log(TAG, speed, expectedGain);
    }

    /**
     * Builds an 800 ms linear full turn about the view's centre; when it ends, the tip and icon
     * are marked done, and only the animation with need2GoFin also chooses between failing and
     * showing the result.
     */
    private Animation createStatusAnimation(int repeatCount, TextView textView, ImageView imageView, boolean need2GoFin) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(repeatCount);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setAlpha(1f);
                imageView.setImageResource(R.drawable.ic_speedup_done);
                imageView.setAlpha(1f);
                if (need2GoFin) {
                    // A non-positive speed counts as a failed check: a toast is shown and the
                    // activity closes without a result, so finish does not open NFActivity.
                    if (netSpeed <= 0) {
                        ToastUtils.show("检查网络失败");
                        finish();
                    } else {
                        showResultOrAd(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return rotateAnimation;
    }

    /**
     * isSucc is saved before the ad is shown because the result appears later, from onAdClosed;
     * with no ad loaded the result is shown at once.
     */
    public void showResultOrAd(boolean isSucc) {
        resultSucc = isSucc;
        if (videoAd != null) {
            videoAd.show(this);
        } else {
            showResult(isSucc);
        }
    }

    public void showResult(boolean isSucc) {
        resultShown = true;
        // Hides both animation layouts; replace swaps out any fragment already in fl_result
        // instead of stacking another.
        mNetOptimizingLay.setVisibility(View.INVISIBLE);
        mFinishLay.setVisibility(View.INVISIBLE);
        String title;
        CharSequence exp;
        if (isSucc) {
            title = getString(R.string.net_opt_result_title);
            // The success subtitle embeds the current texts of the speed and gain counters and is
            // parsed as HTML.
            exp = Html.fromHtml(getString(R.string.net_opt_result_subtitle, mTvCurSpeed.getText().toString(), mTvOptExpect.getText().toString()));
        } else {
            title = getString(R.string.net_opt_result_title_2);
            exp = getString(R.string.net_opt_result_subtitle_2);
        }
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(title,
                exp,
                ClickActionExtras.isOutsideScene(sgEntrySource) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL,
                4);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction run even if the activity's state has
        // already been saved.
        fragmentManager.beginTransaction().setCustomAnimations(
                R.anim.anim_acc_result_in,
                R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
        EventTracker.create("show_network_improve_result").report();
        // Posts an entry event for other subscribers on the default bus.
        EventBus.getDefault().post(new EntryEvent("key_entry_main_other"));
        LogUtils.log("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    /**
     * Repeat-launch path: plays the finish Lottie, then fades the status text in over 250 ms, then
     * asks for the result with isSucc false.
     */
    private void playFinishAnimation() {
        mNetOptimizingLay.setVisibility(View.INVISIBLE);
        mFinishLay.setVisibility(View.VISIBLE);
        // The listener is attached before playAnimation so the end event cannot be missed.
        mLottieFinish.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mTvBestStatus, View.ALPHA, 0, 1)
                        .setDuration(250);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showResultOrAd(false);
                    }
                });
                animator.start();
            }
        });
        mLottieFinish.playAnimation();
    }

    @Override
    public void finish() {
        // Only after a result was shown does closing first open NFActivity with the same entry
        // source; the header icon also comes through here.
        if (resultShown) {
            NFActivity.start(this, sgEntrySource);
        }
        super.finish();
    }
}

/*
 * Shows a charging screen over the lock screen with the battery percentage, an estimated time to
 * full charge, a "speed up" animation and two native ads. initView registers a receiver whose
 * battery-changed broadcasts feed updateBatteryLevel, which stores level, scale, charge rate and
 * fraction and then calls updateFullTips. A power disconnect or screen off closes the page. The
 * speed-up button plays one Lottie animation; when it ends, the ball animation is swapped, a tag
 * is set that shortens later estimates, and the full-screen ad container is shown. Both ads are
 * loaded once at start and follow the activity's resume, pause and destroy calls, while
 * launchLockScreen checks the popup config before starting the page.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.NativeAdListener;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.v.a.sg.SuperGuideStats;
import com.dm.supercleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.StatusBarUtils;
import com.to.external.AdErrorHandler;
import com.to.tosdk.ForegroundGuardActivity;

import app.ads.core.config.ExternalGuideState;
import app.ads.core.config.SuperExternalGuideConfig;
import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.nativead.NativeAd;

public class PCActivity extends BaseActivity
        implements View.OnTouchListener, ForegroundGuardActivity {
    @BindView(com.kwad.sdk.R.id.root)
    ConstraintLayout mClRoot;
    @BindView(R.id.tv_battery_level)
    TextView mTvBatteryLevel;
    @BindView(R.id.ad_layout)
    FrameLayout mAdLayout;
    @BindView(R.id.tv_recharging_desc)
    TextView mTvRechargingDesc;
    @BindView(R.id.btn_speedup)
    TextView mBtnSpeedup;
    @BindView(R.id.lottie_recharging_ball)
    LottieAnimationView mLottieRechargingBall;
    @BindView(R.id.lottie_recharging_speedup)
    LottieAnimationView mLottieRechargingSpeedup;
    @BindView(R.id.fl_slide)
    FrameLayout mFlSlide;
    @BindView(R.id.tv_full_tips)
    TextView mTvFullTips;
    @BindView(R.id.tv_speedup_title)
    TextView mTvSpeedupTitle;
    @BindView(R.id.tv_speedup_subtitle)
    TextView mTvSpeedupSubtitle;
    @BindView(R.id.fl_full_ad_layout)
    FrameLayout mFullAdLayout;
    /**
     * Capacity in mAh taken from the platform power profile, or 3000 when that lookup fails; it is
     * set once in initView.
     */
    private double mBatteryCapacity;
    /**
     * Level and scale come straight from the latest battery broadcast and stay 0 until the first
     * one arrives.
     */
    private int mBatteryScale;
    private int mBatteryLevel;
    private float mBatteryFraction;
    /**
     * Charge rate in mAh per hour: 3000 on AC, 1500 for any other plug type; updateFullTips
     * divides by it.
     */
    private int mChargeRate;
    /**
     * These stay null until onAdLoaded, so every lifecycle callback checks them before forwarding.
     */
    private NativeAd mAdView, mFullAdView;
    /**
     * mDownX is the raw x of the touch-down and mLastX the raw x of the latest event; a swipe is
     * measured from one to the other.
     */
    private float mDownX, mLastX;
    private BatteryStateReceiver mBatteryReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_connected;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 9 is the page id this class passes to every SuperGuideStats and tracking call.
        SuperGuideStats.onShowPage(9);
        mFlSlide.setOnTouchListener(this);
        // Capacity is read before the receiver is registered because the battery-changed broadcast
        // is sticky, is delivered right after registration, and leads into updateFullTips, which
        // uses the capacity.
        mBatteryCapacity = getBatteryCapacity();
        registerBatteryReceiver();
        loadNativeAd();
        loadFullAd();
    }

    private void startSpeedupAnimation() {
        mLottieRechargingSpeedup.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 充电加速动画结束
                mLottieRechargingBall.cancelAnimation();
                mLottieRechargingBall.setImageAssetsFolder("lottie/recharging_speedup_ball/images");
                mLottieRechargingBall.setAnimation("lottie/recharging_speedup_ball/data.json");
                mLottieRechargingBall.playAnimation();
                mTvRechargingDesc.setVisibility(View.INVISIBLE);
                mBtnSpeedup.setVisibility(View.INVISIBLE);
                mTvSpeedupTitle.setVisibility(View.VISIBLE);
                mTvSpeedupSubtitle.setVisibility(View.VISIBLE);
                // A non-null tag marks the speed-up as done; updateFullTips checks it to shorten
                // the estimate and change the text colour.
                mLottieRechargingSpeedup.setTag(1);
                // Refreshes at once so the shortened estimate appears without waiting for the next
                // battery broadcast.
                updateFullTips();
                mLottieRechargingSpeedup.setVisibility(View.INVISIBLE);
                // The container is shown even if the full ad has not loaded yet; the full ad's
                // onAdError hides it again only while it is visible.
                mFullAdLayout.setVisibility(View.VISIBLE);
            }
        });
        mLottieRechargingSpeedup.setVisibility(View.VISIBLE);
        mLottieRechargingSpeedup.playAnimation();
    }

    private void registerBatteryReceiver() {
        // The null check stops a second registration of the same receiver.
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BatteryStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(mBatteryReceiver, intentFilter);
        }
    }

    private void unregisterBatteryReceiver() {
        if (mBatteryReceiver != null) {
            unregisterReceiver(mBatteryReceiver);
        }
    }

    // Shows the estimated minutes left until the battery is full
    private void updateFullTips() {
        // Remaining capacity divided by the hourly rate, turned into minutes. Example: 3000 mAh at
        // 50% on AC gives 3000 × 0.5 / 3000 × 60 = 30; on USB (rate 1500) it gives 60.
        int minutesLeft = (int) (mBatteryCapacity * (1.0f - mBatteryFraction) / mChargeRate * 60);
        if (mLottieRechargingSpeedup.getTag() != null) {
            // After the speed-up, estimates over 10 minutes lose 10% (50 becomes 45); 10 or fewer
            // stay as they are.
            if (minutesLeft > 10) {
                minutesLeft = (int) (minutesLeft * 0.9f);
            }
            mTvFullTips.setTextColor(0xFFF8FF00);
        }
        // Full charge is tested on raw level against scale, so it wins over any minute count.
        if (mBatteryLevel == mBatteryScale) {
            mTvFullTips.setText(R.string.recharging_full_tips);
        } else if (minutesLeft == 0) {
            mTvFullTips.setText(getString(R.string.recharging_full_tips1, 1));
        } else if (minutesLeft < 60) {
            mTvFullTips.setText(getString(R.string.recharging_full_tips1, minutesLeft));
        } else if (minutesLeft == 60) {
            mTvFullTips.setText(getString(R.string.recharging_full_tips3, 1));
        } else if (minutesLeft < 120) {
            // From 61 to 119 minutes the text is one hour plus the rest, e.g. 95 becomes 1 h 35
            // min.
            mTvFullTips.setText(getString(R.string.recharging_full_tips2, 1, minutesLeft - 60));
        } else if (minutesLeft == 120) {
            mTvFullTips.setText(getString(R.string.recharging_full_tips3, 2));
        } else if (minutesLeft < 180) {
            mTvFullTips.setText(getString(R.string.recharging_full_tips2, 2, minutesLeft - 120));
        } else {
            mTvFullTips.setText(getString(R.string.recharging_full_tips3, 3));
        }
    }

    private double getBatteryCapacity() {
        double batteryCapacity = 0;
        try {
            // Reflection on the hidden platform class PowerProfile; any failure, such as the class
            // or method not being reachable, falls into the catch and returns 3000.
            Object powerProfile =
                    Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class)
                            .newInstance(this);

            batteryCapacity =
                    (Double) Class.forName("com.android.internal.os.PowerProfile")
                            .getMethod("getBatteryCapacity").invoke(powerProfile);
            LogUtils.log("pkkk", "batteryCapacity = " + batteryCapacity);
            return batteryCapacity;
        } catch (Exception e) {
            LogUtils.log("pkkk", "get batteryCapacity mAh error: " + batteryCapacity);
            return 3000.0;
        }
    }

    private void loadNativeAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setSceneId(AdScene.NATIVE_EXTERNAL.getAdSceneId());
        builder.setSceneDesc(AdScene.NATIVE_EXTERNAL.getAdSceneDesc());
        // Width is the screen width minus 24 dp, converted back to dp; the height is passed as 0.
        builder.setAdSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(24.0F)), 0);
        builder.setStyle(7);
        final AdRequest adRequest = builder.build();
        AdManager.getInstance().loadNativeAd(this, adRequest, new NativeAdListener(AdScene.NATIVE_INTERNAL) {
            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdShow(View view) {
                super.onAdShow(view);
                if (mAdLayout != null) {
                    mAdLayout.removeAllViews();
                    // Replaces any earlier ad view; the ad fills the width and wraps its height.
                    mAdLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    mAdLayout.setVisibility(View.VISIBLE);
                }
                SuperGuideStats.onShowAd(9);
            }

            @Override
            public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean fromCache) {
                // The reference is kept so onResume, onPause and onDestroy can reach the ad.
                mAdView = ad;
                mAdView.attach(PCActivity.this);
            }

            @Override
            public void onAdError(AdError error) {
                AdErrorHandler.handle(error);
            }
        });
    }

    private void loadFullAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setSceneId(AdScene.NATIVE_EXTERNAL2.getAdSceneId());
        builder.setSceneDesc(AdScene.NATIVE_EXTERNAL2.getAdSceneDesc());
        builder.setStyle(2);
        builder.setThemeColor(ContextCompat.getColor(this, R.color.colorAppStyle));
        final AdRequest adRequest = builder.build();
        AdManager.getInstance().loadNativeAd(this, adRequest, new NativeAdListener(AdScene.NATIVE_INTERNAL) {
            @Override
            public void onAdError(AdError error) {
                // Hides the full-screen container only if the speed-up has already made it
                // visible.
                if (mFullAdLayout != null && mFullAdLayout.getVisibility() == View.VISIBLE) {
                    mFullAdLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAdLoaded(NativeAd ad, AdInfo adInfo, boolean fromCache) {
                mFullAdView = ad;
                mFullAdView.attach(PCActivity.this);
            }

            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdShow(View view) {
                super.onAdShow(view);
                // The dislike button is pushed down by the status bar height.
                View btnDislike = view.findViewById(R.id.btn_dislike);
                if (btnDislike != null) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) btnDislike.getLayoutParams();
                    layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(PCActivity.this);
                    btnDislike.setLayoutParams(layoutParams);
                }
                // The ad view is placed here, but the container stays invisible until the speed-up
                // animation ends or is hidden again on close.
                mFullAdLayout.removeAllViews();
                mFullAdLayout.addView(view);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mFullAdLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    // Back only hides the full-screen ad; the page itself stays open
    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes the page; only a swipe, a power disconnect
        // or screen off close it.
        if (mFullAdLayout.getVisibility() == View.VISIBLE) {
            mFullAdLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (mFullAdView != null) {
            mFullAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered so no broadcast reaches the views of a destroyed page.
        unregisterBatteryReceiver();
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mFullAdView != null) {
            mFullAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mFullAdView != null) {
            mFullAdView.pause();
        }
    }

    // Swiping the page to the right fades it out and closes it past a third of the screen width
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == mFlSlide) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Both are set on touch-down so move deltas and the total distance start from
                    // the touch point.
                    mDownX = motionEvent.getRawX();
                    mLastX = motionEvent.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetX = motionEvent.getRawX() - mLastX;
                    mLastX = motionEvent.getRawX();
                    // mLastX is updated before this check, so movement to the left of the start
                    // point is consumed and the page never slides left.
                    if (mLastX <= mDownX) {
                        return true;
                    }
                    mClRoot.setTranslationX(mClRoot.getTranslationX() + offsetX);
                    float diff = mLastX - mDownX;
                    // Alpha drops with distance: a drag of half the screen width gives alpha 0.5.
                    float progress = diff / ScreenUtils.screenWidth;
                    mClRoot.setAlpha(1 - progress);
                    break;
                case MotionEvent.ACTION_UP:
                    float distance = mLastX - mDownX;
                    // Example: on a 1080 px wide screen the page closes once the drag passes 360
                    // px; shorter drags snap back.
                    if (distance > ScreenUtils.screenWidth / 3) {
                        finish();
                    } else {
                        mClRoot.setTranslationX(0);
                        mClRoot.setAlpha(1);
                    }
                    break;
            }
        }
        // Always returns true, so this view consumes every touch event it receives.
        return true;
    }

    @OnClick({R.id.btn_speedup, R.id.lottie_recharging_speedup})
    public void onClick(View view) {
        // Drops clicks that AppUtils.isFastClick reports as too close to the previous one.
        if (AppUtils.isFastClick()) {
            return;
        }
        // Clicks on the Lottie view are bound too, but only the button starts the animation.
        if (view.getId() == R.id.btn_speedup) {
            startSpeedupAnimation();
            SuperGuideStats.onClickPopup(9, false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the window is shown over the lock screen and turns the
        // screen on. From 8.1 the activity methods are used; older versions use window flags,
        // which also dismiss the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
    }

    public static void launchLockScreen(Context context) {
        boolean enabled = ExternalGuideState.isEnabled();
        SuperExternalGuideConfig.PopupConfig config = ExternalGuideState.getPopupConfig();
        // A missing config is reported as an event tagged with page 9, and nothing is shown.
        if (config == null) {
            EventTracker tracker = EventTracker.create("trigger_popup_config_null");
            tracker.put("from", String.valueOf(9));
            tracker.report();
            LogUtils.log("SuperGuideManager", "配置为空，不弹出充电锁屏");
            return;
        }
        // Both the global switch and the popup's own switch must be on.
        if (!enabled || !config.enable) {
            LogUtils.log("SuperGuideManager", "配置为关，不弹出充电锁屏");
            return;
        }
        Intent intent = new Intent(context, PCActivity.class);
        // NEW_TASK lets a non-activity context start the page; CLEAR_TASK empties any task it
        // already has.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pending =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            // Starts the page through a one-shot immutable PendingIntent; if it was cancelled, the
            // catch starts the same intent directly.
            pending.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            context.startActivity(intent);
        }
        // The trigger is counted after either start path returns normally.
        SuperGuideStats.onTriggerPopup(9);
    }

    /**
     * An inner class, so it can call finish and updateBatteryLevel on the activity that registered
     * it.
     */
    private class BatteryStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case Intent.ACTION_POWER_DISCONNECTED:
                case Intent.ACTION_SCREEN_OFF:
                    finish();
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    updateBatteryLevel(intent);
                    break;
                default:
            }
        }

    }

    private void updateBatteryLevel(Intent intent) {
        int level = intent.getExtras().getInt("level");
        int scale = intent.getExtras().getInt("scale");
        // A missing plugged extra defaults to AC, which selects the faster 3000 rate.
        int plugged = intent.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);
        LogUtils.log("pkkk", level, scale, plugged);
        // Integer percentage, e.g. level 45 of scale 100 gives 45.
        int percent = (level * 100) / scale;
        mBatteryLevel = level;
        mBatteryScale = scale;
        mChargeRate = plugged == BatteryManager.BATTERY_PLUGGED_AC ? 3000 : 1500;
        mBatteryFraction = level / (float) scale;
        mTvBatteryLevel.setText(String.valueOf(percent));
        updateFullTips();
    }
}

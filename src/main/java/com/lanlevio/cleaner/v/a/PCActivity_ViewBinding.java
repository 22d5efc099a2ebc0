/*
 * Butter Knife binder that fills PCActivity's view fields from the inflated layout and routes
 * clicks on the speed-up button and the speed-up Lottie view to onClick. Required lookups throw if
 * the layout lacks a view or the view has the wrong type. unbind clears the fields and listeners,
 * and a second unbind throws.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dm.supercleaner.R;

public class PCActivity_ViewBinding implements Unbinder {
    private PCActivity target;

    /**
     * Both views are kept only so unbind can remove their click listeners.
     */
    private View lottieSpeedupView;
    private View btnSpeedupView;

    @UiThread
    public PCActivity_ViewBinding(PCActivity target, View source) {
        this.target = target;

        View view;
        // The root id is taken from a different R class than the other views.
        target.mClRoot = Utils.findRequiredViewAsType(source, com.kwad.sdk.R.id.root, "field 'mClRoot'", ConstraintLayout.class);
        target.mTvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'mTvBatteryLevel'", TextView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", FrameLayout.class);
        target.mTvRechargingDesc = Utils.findRequiredViewAsType(source, R.id.tv_recharging_desc, "field 'mTvRechargingDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_speedup, "field 'mBtnSpeedup' and method 'onClick'");
        target.mBtnSpeedup = Utils.castView(view, R.id.btn_speedup, "field 'mBtnSpeedup'", TextView.class);
        btnSpeedupView = view;
        // DebouncingOnClickListener drops a click that comes before the previous one has been
        // handled, on top of the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLottieRechargingBall = Utils.findRequiredViewAsType(source, R.id.lottie_recharging_ball, "field 'mLottieRechargingBall'", LottieAnimationView.class);
        view = Utils.findRequiredView(source, R.id.lottie_recharging_speedup, "field 'mLottieRechargingSpeedup' and method 'onClick'");
        target.mLottieRechargingSpeedup = Utils.castView(view, R.id.lottie_recharging_speedup, "field 'mLottieRechargingSpeedup'", LottieAnimationView.class);
        lottieSpeedupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mFlSlide = Utils.findRequiredViewAsType(source, R.id.fl_slide, "field 'mFlSlide'", FrameLayout.class);
        target.mTvFullTips = Utils.findRequiredViewAsType(source, R.id.tv_full_tips, "field 'mTvFullTips'", TextView.class);
        target.mTvSpeedupTitle = Utils.findRequiredViewAsType(source, R.id.tv_speedup_title, "field 'mTvSpeedupTitle'", TextView.class);
        target.mTvSpeedupSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_speedup_subtitle, "field 'mTvSpeedupSubtitle'", TextView.class);
        target.mFullAdLayout = Utils.findRequiredViewAsType(source, R.id.fl_full_ad_layout, "field 'mFullAdLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PCActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClRoot = null;
        target.mTvBatteryLevel = null;
        target.mAdLayout = null;
        target.mTvRechargingDesc = null;
        target.mBtnSpeedup = null;
        target.mLottieRechargingBall = null;
        target.mLottieRechargingSpeedup = null;
        target.mFlSlide = null;
        target.mTvFullTips = null;
        target.mTvSpeedupTitle = null;
        target.mTvSpeedupSubtitle = null;
        target.mFullAdLayout = null;

        // Clearing the listeners stops the views from keeping the activity reachable.
        btnSpeedupView.setOnClickListener(null);
        btnSpeedupView = null;
        lottieSpeedupView.setOnClickListener(null);
        lottieSpeedupView = null;
    }
}

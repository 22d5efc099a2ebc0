/*
 * Butter Knife binding for Acc. It finds the header, the Lottie view, the loading frame and the
 * cancel text as required views and assigns them to the activity's fields. It also routes
 * debounced cancel clicks to onCancel. unbind nulls the fields and the listener, and it may run
 * only once.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;

public class Acc_ViewBinding implements Unbinder {
    private Acc target;
    private View cancelView;

    @UiThread
    public Acc_ViewBinding(final Acc target, View view) {
        this.target = target;
        target.mHeaderView = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'mHeaderView'",
                CommonHeaderView.class);
        target.mLottieAccelerate = Utils.findRequiredViewAsType(view, R.id.lottie_acc,
                "field 'mLottieAccelerate'", LottieAnimationView.class);
        target.mFlLoading = Utils.findRequiredViewAsType(view, R.id.fl_loading, "field 'mFlLoading'",
                FrameLayout.class);
        // The cancel view is looked up once and serves both the field and the click. The
        // description names both in the error raised if it is missing.
        View cancel = Utils.findRequiredView(view, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancel'");
        // castView checks that the found view really is a TextView before it is stored in the
        // field.
        target.mTvCancel = Utils.castView(cancel, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        // Kept only so unbind can clear the listener.
        cancelView = cancel;
        // onCancel reports the click and then finishes through the activity's overridden finish.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancel();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        Acc target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mHeaderView = null;
        target.mLottieAccelerate = null;
        target.mFlLoading = null;
        // Acc checks mLottieAccelerate for null in onBackPressed, so that check depends on these
        // fields being cleared.
        target.mTvCancel = null;

        // Dropping the listener releases the anonymous class's reference to the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

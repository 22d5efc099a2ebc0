/*
 * ButterKnife binding for MainCleanerFragment: the constructor looks up the five annotated views
 * in the inflated layout, writes them into the fragment's fields, and wires the two clickable
 * views to debounced listeners that call onOneKeyClick and onRubbishDetailClick. unbind reverses
 * this and sets every field back to null, which is why the fragment checks its views for null in
 * callbacks that can arrive late.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dm.supercleaner.R;

public class MainCleanerFragment_ViewBinding implements Unbinder {
    private MainCleanerFragment target;

    /**
     * Kept so unbind can detach the listener after the fragment's field has been cleared.
     */
    private View oneKeyCleanView;

    private View rubbishDetailView;

    @UiThread
    public MainCleanerFragment_ViewBinding(final MainCleanerFragment target, View source) {
        this.target = target;

        View view;
        target.mTvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
        target.mFingerGuideVs = Utils.findRequiredViewAsType(source, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);
        // One lookup serves both the field and the click binding; the quoted description goes into
        // the error raised when the id is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
        target.mTvOneKeyClean = Utils.castView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
        oneKeyCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOneKeyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
        target.mTvRubbishDetail = Utils.castView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
        rubbishDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRubbishDetailClick();
            }
        });
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainCleanerFragment target = this.target;
        // A second unbind throws; target is cleared right after this check, which is what makes
        // the guard work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvRubbishSize = null;
        target.mFingerGuideVs = null;
        target.mTvOneKeyClean = null;
        target.mTvRubbishDetail = null;
        target.mLottieAnimationView = null;

        oneKeyCleanView.setOnClickListener(null);
        oneKeyCleanView = null;
        rubbishDetailView.setOnClickListener(null);
        rubbishDetailView = null;
    }
}

/*
 * Connects a CommonCleanResultFragment to its inflated view. The constructor looks up three views
 * by id and writes them straight into the fragment's fields. Later, unbind nulls those same fields
 * so the fragment no longer holds views that have been destroyed. The constructor always runs
 * before unbind.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dm.supercleaner.R;

/**
 * Binds the result title, subtitle and ad area. unbind clears them and may run only once.
 */
public class CommonCleanResultFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the "still bound" flag: non-null from construction until the first unbind.
     */
    private CommonCleanResultFragment target;

    @UiThread
    public CommonCleanResultFragment_ViewBinding(CommonCleanResultFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout change fails here at bind time rather than later.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_result_subtitle, "field 'mTvSubtitle'", TextView.class);
        target.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonCleanResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields, so any second call fails the check above instead
        // of clearing again.
        this.target = null;
        target.mTvTitle = null;
        target.mTvSubtitle = null;
        target.mFlAd = null;
    }
}

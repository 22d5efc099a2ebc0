/*
 * Assigns the fragment's three view fields from the inflated layout and routes taps on the action
 * view to onActionClick; unbind nulls the fields and removes the listener so the fragment holds no
 * views after unbinding.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dm.supercleaner.R;

/**
 * Binds the scan result views and the speed-up click. unbind clears them and may run only once.
 */
public class AccelerateScanResultFragment_ViewBinding implements Unbinder {
    private AccelerateScanResultFragment target;
    private View actionView;

    @UiThread
    public AccelerateScanResultFragment_ViewBinding(final AccelerateScanResultFragment target, View source) {
        this.target = target;
        // The required lookups fail at bind time if an id is missing or has the wrong type, rather
        // than leaving a field null.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_scan_title, "field 'mTvTitle'", TextView.class);
        target.mLvApps = Utils.findRequiredViewAsType(source, R.id.lv_apps, "field 'mLvApps'", ListView.class);
        // One lookup serves both the field and the click, so the same view is cast to TextView and
        // kept for unbind.
        View view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onActionClick'");
        target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AccelerateScanResultFragment target = this.target;
        // A second unbind fails at once instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvTitle = null;
        target.mLvApps = null;
        target.mTvAction = null;
        actionView.setOnClickListener(null);
        actionView = null;
    }
}

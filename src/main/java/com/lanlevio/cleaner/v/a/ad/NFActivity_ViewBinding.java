/*
 * Wires an NFActivity to its inflated layout: the constructor puts the ad container into the
 * activity's field and routes taps on the close view to onClose, and unbind undoes both so the
 * activity no longer holds its views.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dm.supercleaner.R;

/**
 * Binds NFActivity's ad area and close button. unbind clears them and may run only once.
 */
public class NFActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: it is null once unbind has run, which is how a second unbind is
     * detected.
     */
    private NFActivity target;
    private View closeView;

    @UiThread
    public NFActivity_ViewBinding(final NFActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at bind time if the layout lacks this id or the view is not
        // a FrameLayout, rather than leaving the field null.
        target.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
        closeView = Utils.findRequiredView(source, R.id.tv_close, "method 'onClose'");
        // ButterKnife's debouncing listener ignores a tap that arrives while an earlier one is
        // still being handled, so one double tap does not run onClose twice.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NFActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mFlAd = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

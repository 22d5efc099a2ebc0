/*
 * Binds the four NotificationManageActivity view fields from the view tree and clears them again
 * on unbind, with target marking whether the binding is still live.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;

public class NotificationManageActivity_ViewBinding implements Unbinder {
    private NotificationManageActivity target;

    @UiThread
    public NotificationManageActivity_ViewBinding(NotificationManageActivity target, View source) {
        this.target = target;
        // Each lookup casts the view with the given id to the header or FrameLayout type and fails
        // if it is missing, naming the field in the error.
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mFlShow = Utils.findRequiredViewAsType(source, R.id.fl_show, "field 'mFlShow'", FrameLayout.class);
        target.mFlClean = Utils.findRequiredViewAsType(source, R.id.fl_clean, "field 'mFlClean'", FrameLayout.class);
        target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'mFlResult'", FrameLayout.class);
    }

    /**
     * Only one call is allowed, and a second throws because target is null. Afterwards the view
     * fields are null.
     */
    @CallSuper
    @Override
    public void unbind() {
        NotificationManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later unbind hits the guard above.
        this.target = null;
        target.mCommonHeaderView = null;
        target.mFlShow = null;
        target.mFlClean = null;
        target.mFlResult = null;
    }
}

/*
 * Butter Knife binding for AboutActivity. The constructor finds the header, the version text and
 * the list as required views, casts them into the activity's fields, and routes taps on the app
 * icon to onIconClick through a debouncing listener. unbind undoes all of this and may run only
 * once.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;
    private View iconView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'",
                CommonHeaderView.class);
        target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name,
                "field 'mTvVersionName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
                RecyclerView.class);

        // The icon view is kept only so unbind can drop its listener. The description string names
        // the bound method in the error raised when the view is missing.
        iconView = Utils.findRequiredView(source, R.id.iv_app_icon, "method 'onIconClick'");
        // Taps pass through Butter Knife's debouncer before they reach the activity's tap counter.
        iconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onIconClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mHeaderView = null;
        target.mTvVersionName = null;
        target.mRecyclerView = null;

        // Clearing the listener stops the icon view from keeping a route back to the activity
        // after unbinding.
        iconView.setOnClickListener(null);
        iconView = null;
    }
}

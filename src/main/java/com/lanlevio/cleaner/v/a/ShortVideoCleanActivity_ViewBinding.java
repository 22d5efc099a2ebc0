/*
 * Binds ShortVideoCleanActivity's header, summary, list and clean button by id, and clears them
 * again on unbind.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ShortVideoCleanActivity_ViewBinding implements Unbinder {
    private ShortVideoCleanActivity target;

    @UiThread
    public ShortVideoCleanActivity_ViewBinding(ShortVideoCleanActivity target) {
        // Without an explicit root, lookups start at the window's decor view and so cover the
        // whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortVideoCleanActivity_ViewBinding(ShortVideoCleanActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type fails here at bind time, so the activity's
        // fields are never silently null after binding.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.elv_groups, "field 'mListView'", ExpandableListView.class);
        target.mBtnClean = Utils.findRequiredViewAsType(source, R.id.btn_clean, "field 'mBtnClean'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortVideoCleanActivity target = this.target;
        // Unbinding twice throws, because the target reference was already cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity loses its view references. Callbacks that run after this, such as a scan
        // finishing, find these fields null.
        target.mHeaderView = null;
        target.mTvSummary = null;
        target.mListView = null;
        target.mBtnClean = null;
    }
}

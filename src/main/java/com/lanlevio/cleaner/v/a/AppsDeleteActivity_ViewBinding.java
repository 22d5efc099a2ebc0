/*
 * Butter Knife binding for AppsDeleteActivity. It finds five required views, casts them into the
 * activity's fields and wires no click handlers. unbind nulls the fields and may run only once.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;

public class AppsDeleteActivity_ViewBinding implements Unbinder {
    private AppsDeleteActivity target;

    @UiThread
    public AppsDeleteActivity_ViewBinding(AppsDeleteActivity target, View view) {
        this.target = target;

        // Each lookup throws with the quoted field name if the view is absent or has the wrong
        // type.
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title,
                "field 'mTvTitle'", TextView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(view, R.id.tv_delete,
                "field 'mTvDelete'", TextView.class);
        target.mCommonHeaderView = Utils.findRequiredViewAsType(view, R.id.header_view,
                "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mLottieLoading = Utils.findRequiredViewAsType(view, R.id.lottie_loading,
                "field 'mLottieLoading'", LottieAnimationView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppsDeleteActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvTitle = null;
        target.mTvDelete = null;
        target.mCommonHeaderView = null;
        target.mRecyclerView = null;
        // Nulling mLottieLoading lets the activity's list observer notice that the views are gone
        // and skip stopping the animation.
        target.mLottieLoading = null;
    }
}

/*
 * ButterKnife binding for MainEntryFragment: the constructor writes the required RecyclerView and
 * card FrameLayout into the fragment's fields, and unbind clears them and throws if it is called a
 * second time.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dm.supercleaner.R;

public class MainEntryFragment_ViewBinding implements Unbinder {
    private MainEntryFragment target;

    @UiThread
    public MainEntryFragment_ViewBinding(MainEntryFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or is of another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainEntryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mCardView = null;
    }
}

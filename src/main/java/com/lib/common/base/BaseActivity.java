/*
 * onCreate fixes the order subclasses rely on: content view, view binding, optional status bar
 * fitting, then initView and initFunctions. Both hooks therefore already see bound fields. The
 * Unbinder returned by binding is kept until onDestroy, where the fields are cleared.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lib.common.utils.StatusBarUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Screen base: sets the layout of getLayoutId(), binds its views, lays the page under a
 * transparent status bar (unless isTranslucentEnabled() is false, then the header given by
 * getHeaderView() is not moved either), then runs initView and initFunctions.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected boolean isTranslucentEnabled() {
        return true;
    }

    /** The header to move below the status bar; null for none. */
    protected View getHeaderView() {
        return null;
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    protected void initFunctions(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the content view set just above, or the fields would not be found.
        unbinder = ButterKnife.bind(this);
        if (isTranslucentEnabled()) {
            // getHeaderView is called before initView, so it must return an already bound view, or
            // null.
            StatusBarUtils.fitHeader(this, getHeaderView());
        }
        initView(savedInstanceState);
        initFunctions(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unbind means unbind, which throws on a second call, runs at most
        // once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}

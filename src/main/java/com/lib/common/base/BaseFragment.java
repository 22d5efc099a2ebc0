/*
 * onCreateView does the whole setup in one pass: inflate, bind, initView, initData. Subclasses
 * therefore register observers and subscriptions with their views already found. View bindings
 * last as long as the view, and disposables last as long as the fragment.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment base: inflates getLayoutId(), binds its views, then runs initView and initData.
 * Views are unbound with the view; added disposables are disposed in onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false keeps the view out of the container, because the fragment manager attaches
        // it itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        // Runs on each view creation, not once per fragment, so subscriptions made here repeat
        // when the view is rebuilt.
        initData();
        return view;
    }

    /** True while the fragment is attached and its activity is not finishing. */
    public boolean isAlive() {
        // A fragment that is being removed, or whose activity is finishing, counts as gone, so
        // delayed work can stop before touching views or the fragment manager.
        return isAdded() && !isRemoving() && !isDetached()
                && getActivity() != null && !getActivity().isFinishing();
    }

    public void addDisposable(Disposable disposable) {
        // Added subscriptions stay alive until onDestroy, beyond onDestroyView.
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the current subscriptions and, unlike dispose, still accepts new ones
        // afterwards.
        disposables.clear();
    }
}

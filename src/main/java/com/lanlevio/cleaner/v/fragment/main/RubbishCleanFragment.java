/*
 * Created through newInstance with a clean-all flag. The view shows the size about to be removed,
 * subscribes to CleanerViewModel.clean, and on the result posts an event, shows the freed size and
 * schedules its own removal. The activity-scoped view model is shared with the detail screen, so a
 * partial clean acts on the groups checked there. BaseFragment's disposables hold the
 * subscription, and handler holds the delayed close; each is cleared in its own lifecycle
 * callback.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.viewmodel.CleanerViewModel;
import com.lib.common.base.BaseFragment;
import com.lib.common.event.CommonEvent;
import com.lib.common.event.EventBusHelper;
import com.lib.common.utils.FileUtils;

/**
 * Deletes the junk (all of it, or the groups checked in the detail screen), shows the freed size
 * and then closes itself.
 */
public class RubbishCleanFragment extends BaseFragment {

    private static final String ARG_CLEAN_ALL = "arg_clean_all";

    private TextView mTvCleanState;
    private TextView mTvCleanSize;
    /**
     * Bound to the main looper so close runs on the UI thread, and kept in a field so
     * onDestroyView can cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The flag travels in the arguments, so it survives the system recreating the fragment.
     */
    public static RubbishCleanFragment newInstance(boolean cleanAll) {
        RubbishCleanFragment fragment = new RubbishCleanFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CLEAN_ALL, cleanAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rubbish_clean;
    }

    @Override
    protected void initView(View view) {
        mTvCleanState = view.findViewById(R.id.tv_clean_state);
        mTvCleanSize = view.findViewById(R.id.tv_clean_size);
    }

    @Override
    public void initData() {
        boolean cleanAll = requireArguments().getBoolean(ARG_CLEAN_ALL);
        CleanerViewModel viewModel = new ViewModelProvider(requireActivity()).get(CleanerViewModel.class);
        // Before cleaning, the label shows the total size for a full clean, or only the checked
        // groups' size otherwise.
        mTvCleanSize.setText(FileUtils.formatSize(cleanAll ? viewModel.getTotalSize() : viewModel.getCheckedSize()));
        // addDisposable keeps the subscription until onDestroy. freed is the value clean emits and
        // is what the result line shows.
        addDisposable(viewModel.clean(cleanAll).subscribe(freed -> {
            // The home card resets after a full clean and rescans what is left after a partial one.
            EventBusHelper.post(new CommonEvent(cleanAll ? 259 : 258));
            // The event above is posted even when the screen is gone, so the home card updates
            // either way; only the view work is skipped.
            if (!isAlive() || getView() == null) {
                return;
            }
            mTvCleanState.setText(R.string.rubbish_clean_done);
            mTvCleanSize.setText(getString(R.string.rubbish_clean_freed, FileUtils.formatSize(freed)));
            // The result stays on screen for 1.5 seconds before the fragment removes itself.
            handler.postDelayed(this::close, 1500);
        }));
    }

    private void close() {
        if (isAlive()) {
            // Removing through the parent manager matches how MainController adds it without a
            // back stack entry, so nothing is left to pop.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a close still pending when the view goes away, so close never runs after the
        // view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

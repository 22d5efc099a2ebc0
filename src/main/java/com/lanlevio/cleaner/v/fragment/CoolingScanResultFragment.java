/*
 * Shows the background apps from AccelerateViewModel.queryBackgroundApps in the shared scan-result
 * layout and turns the action button into a cool-down trigger. initView fills the title and list
 * through AccelerateScanResultFragment.showApps. The click handler then works on the
 * activity-scoped AccelerateViewModel and CoolingViewModel, so other parts of the same activity
 * see the outcome.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.cooling.CoolingViewModel;
import com.lanlevio.cleaner.function.viewmodel.AccelerateViewModel;
import com.lib.common.base.BaseFragment;

/**
 * Lists the running apps that warm the phone, with the cool-down button, which stops them through
 * the speed-up and posts Coo's clickEvent. With args_auto_cooling the button presses itself a
 * moment after the list is shown.
 */
public class CoolingScanResultFragment extends BaseFragment {

    @BindView(R.id.tv_scan_title)
    TextView mTvTitle;

    @BindView(R.id.lv_apps)
    ListView mLvApps;

    @BindView(R.id.tv_action)
    TextView mTvAction;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_result;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        AccelerateScanResultFragment.showApps(mTvTitle, mLvApps,
                AccelerateViewModel.queryBackgroundApps(requireContext()), R.string.cooling_scan_apps_title);
        mTvAction.setText(R.string.cooling_btn);
        if (getArguments() != null && getArguments().getBoolean("args_auto_cooling")) {
            // The delayed click is posted on the view and runs one second later on the UI thread,
            // going through the same bound listener as a real tap.
            mTvAction.postDelayed(mTvAction::performClick, 1000);
        }
    }

    @OnClick(R.id.tv_action)
    public void onActionClick() {
        // Both view models come from the activity's store, so they are the same instances other
        // fragments of this activity hold.
        AccelerateViewModel speedup = ViewModelProviders.of(requireActivity()).get(AccelerateViewModel.class);
        // startScan is called immediately before speedup on that shared instance, in this order.
        speedup.startScan();
        speedup.speedup();
        // Observers of clickEvent receive true here as the sign that the cool-down was started.
        ViewModelProviders.of(requireActivity()).get(CoolingViewModel.class).clickEvent.setValue(true);
    }
}

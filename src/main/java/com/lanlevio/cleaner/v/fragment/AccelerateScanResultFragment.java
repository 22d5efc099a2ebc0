/*
 * Reads the background app list once, from the activity-scoped AccelerateViewModel's scanDone,
 * when the view is built, and shows it through showApps. The button calls speedup on the same view
 * model; the auto flag from newInstance makes the button click itself one second later. showApps
 * is package-visible and turns package names into app labels.
 */
package com.lanlevio.cleaner.v.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.viewmodel.AccelerateViewModel;
import com.lib.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps Acc's scan found running in the background, with the speed-up button. In auto
 * mode the button presses itself a moment after the list is shown.
 */
public class AccelerateScanResultFragment extends BaseFragment {
    private static final String ARGS_AUTO = "args_auto_speedup";

    @BindView(R.id.tv_scan_title)
    TextView mTvTitle;

    @BindView(R.id.lv_apps)
    ListView mLvApps;

    @BindView(R.id.tv_action)
    TextView mTvAction;

    private AccelerateViewModel viewModel;

    public static AccelerateScanResultFragment newInstance(boolean isAuto) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_AUTO, isAuto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_result;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Scoped to the activity, so this is the instance whose scan filled scanDone.
        viewModel = ViewModelProviders.of(requireActivity()).get(AccelerateViewModel.class);
        List<String> apps = viewModel.scanDone.getValue();
        // A missing value shows as an empty list with a count of 0.
        showApps(mTvTitle, mLvApps, apps == null ? new ArrayList<>() : apps, R.string.acc_scan_result_title);
        mTvAction.setText(R.string.acc_speedup_btn);
        if (getArguments() != null && getArguments().getBoolean(ARGS_AUTO)) {
            // Fires 1000 ms after initView; performClick goes through the bound click listener, so
            // the same onActionClick runs as for a user tap.
            mTvAction.postDelayed(mTvAction::performClick, 1000);
        }
    }

    @OnClick(R.id.tv_action)
    public void onActionClick() {
        viewModel.speedup();
    }

    /** Shows the count in the title and the apps by their labels. */
    static void showApps(TextView title, ListView list, List<String> apps, int titleRes) {
        Context context = list.getContext();
        PackageManager pm = context.getPackageManager();
        List<CharSequence> labels = new ArrayList<>();
        for (String pkg : apps) {
            try {
                // A package removed since the scan throws NameNotFoundException and is then shown
                // by its package name.
                labels.add(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                labels.add(pkg);
            }
        }
        // titleRes must take one integer argument, the number of packages; three apps give the
        // title formatted with 3.
        title.setText(context.getString(titleRes, apps.size()));
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
    }
}

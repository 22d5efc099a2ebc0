/*
 * Shows each group from CleanerViewModel.scanResult as a checkbox row with its size. It keeps the
 * clean button's label and enabled state matched to the checked total. The activity-scoped view
 * model is the one RubbishCleanFragment also reads, so the checked flags set here decide what a
 * partial clean covers. BaseFragment runs initView before initData, so the containers exist before
 * the first list is observed.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.viewmodel.CleanerViewModel;
import com.lanlevio.cleaner.model.rubbish.RubbishGroup;
import com.lib.common.base.BaseFragment;
import com.lib.common.utils.FileUtils;

import java.util.List;

/**
 * The scan's groups with their sizes and a checkbox each; the clean button goes on to
 * RubbishCleanFragment, which deletes the checked groups.
 */
public class AppRubbishDetailFragment extends BaseFragment {

    private LinearLayout mLlGroups;
    private TextView mTvClean;
    private CleanerViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rubbish_detail;
    }

    @Override
    protected void initView(View view) {
        mLlGroups = view.findViewById(R.id.ll_rubbish_groups);
        mTvClean = view.findViewById(R.id.tv_clean);
        mTvClean.setOnClickListener(v -> {
            // Repeats the enabled state as a guard, so a tap with nothing checked does nothing.
            if (viewModel.getCheckedSize() > 0) {
                // This screen is popped first and the clean screen is then added without the back
                // stack, so Back from the clean screen does not return here.
                getParentFragmentManager().popBackStack();
                MainController.getInstance().showFragment(RubbishCleanFragment.newInstance(false), false);
            }
        });
    }

    @Override
    public void initData() {
        viewModel = new ViewModelProvider(requireActivity()).get(CleanerViewModel.class);
        // Each new list replaces all rows through showGroups.
        viewModel.scanResult.observe(this, this::showGroups);
    }

    private void showGroups(List<RubbishGroup> groups) {
        // Returns early if a list arrives before initView has found the container.
        if (mLlGroups == null) {
            return;
        }
        // Rows are rebuilt from scratch on every emission, so listeners of old rows go away with
        // their views.
        mLlGroups.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (RubbishGroup group : groups) {
            View row = inflater.inflate(R.layout.item_rubbish_group, mLlGroups, false);
            CheckBox checkBox = row.findViewById(R.id.cb_group);
            checkBox.setText(group.getName());
            // The saved state is restored before the listener is attached, so filling a row does
            // not trigger updateCleanButton per row.
            checkBox.setChecked(group.isChecked());
            checkBox.setOnCheckedChangeListener((button, checked) -> {
                // The flag is stored on the group object the view model emitted, and the button is
                // then recomputed from the view model.
                group.setChecked(checked);
                updateCleanButton();
            });
            ((TextView) row.findViewById(R.id.tv_group_size)).setText(FileUtils.formatSize(group.getSize()));
            mLlGroups.addView(row);
        }
        // A single refresh after the loop also sets the button when the list is empty.
        updateCleanButton();
    }

    private void updateCleanButton() {
        long checkedSize = viewModel.getCheckedSize();
        // A checked size of 0 disables the button but still sets the label, showing
        // FileUtils.formatSize(0).
        mTvClean.setEnabled(checkedSize > 0);
        mTvClean.setText(getString(R.string.rubbish_clean_selected, FileUtils.formatSize(checkedSize)));
    }
}

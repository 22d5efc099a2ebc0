/*
 * Lists installed apps so the user can uninstall selected ones. initView starts a loading
 * animation and asks AppsViewModel to load the apps. It then observes three streams: the app list
 * (builds or refreshes the adapter and the title count), size changes and finished deletes (both
 * relabel the delete button). The adapter receives the same view model, which holds the selection
 * and its total size. Tapping delete calls deleteSelected.
 */
package com.lanlevio.cleaner.v.a;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lanlevio.cleaner.function.viewmodel.AppsViewModel;
import com.lanlevio.cleaner.v.adapter.AppsAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.dm.supercleaner.R;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.event.CommonEvent;
import com.lib.common.event.EventBusHelper;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppsDeleteActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.lottie_loading)
    LottieAnimationView mLottieLoading;

    /**
     * Shared with the adapter. It is the source of the selected size shown on the delete button.
     */
    AppsViewModel viewModel;
    /**
     * Created on the first list emission and reused for every later one.
     */
    AppsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apps_delete;
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        StatusBarUtil.setTransparentForImageView(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                super.onIconClick(view);
                AppsDeleteActivity.this.finish();
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                viewModel.deleteSelected();
                EventTracker.create("click_software_delete_btn").report();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The animation starts before the load request, so it runs until the first list arrives.
        mLottieLoading.playAnimation();
        viewModel = new ViewModelProvider(this).get(AppsViewModel.class);
        viewModel.loadApps();
        viewModel.appList.observe(this, infoList -> {
            // The null check covers a binding that has already been cleared.
            if (mLottieLoading != null) {
                mLottieLoading.cancelAnimation();
                mLottieLoading.setVisibility(View.GONE);
            }
            // The first list creates the adapter. Later lists replace its data and redraw every
            // row.
            if (adapter == null) {
                adapter = new AppsAdapter(AppsDeleteActivity.this, viewModel, R.layout.item_apps_delete, infoList);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(infoList);
                adapter.notifyDataSetChanged();
            }
            // The title shows the size of the current list, so it updates on every emission.
            mTvTitle.setText(Html.fromHtml(getString(R.string.apps_installed_count, infoList.size())));
        });
        viewModel.sizeChanged.observe(this, o -> updateDeleteButton());
        // After a delete the button label is recomputed and CommonEvent 262 is posted.
        viewModel.deleteDone.observe(this, o -> {
            updateDeleteButton();
            EventBusHelper.post(new CommonEvent(262));
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        EventTracker.create("show_software_manage_list").report();
    }

    /**
     * Any positive selected size appends the formatted size after the label. Zero or a negative
     * size leaves the bare label.
     */
    private void updateDeleteButton() {
        long size = viewModel.getSelectedSize();
        if (size > 0) {
            mTvDelete.setText("卸载 " + FileUtils.formatSize(size));
        } else {
            mTvDelete.setText("卸载");
        }
    }
}

/*
 * Hosts the main screen: it fills the header and the protection-days text, starts the
 * MainViewModel load, and after the view is laid out adds the cleaner card, entry grid and tools
 * fragments as children. EventBus registration happens in initView and removal in onDestroy; while
 * registered, the all-permission event refreshes the header and event 265 hides the loading
 * overlay. dispatchEntryAction forwards an entry type to the child entry fragment.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.lanlevio.cleaner.function.event.AllPermissionAllowEvent;
import com.lanlevio.cleaner.function.viewmodel.MainViewModel;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.dm.supercleaner.R;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseFragment;
import com.lib.common.event.CommonEvent;
import com.lib.common.event.EventBusHelper;
import com.lib.common.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment {

    @BindView(R.id.tool_bar)
    MainHeaderView mHeaderView;
    @BindView(R.id.tv_protect)
    TextView mTvProtect;
    @BindView(R.id.fl_loading)
    FrameLayout mFlLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(AllPermissionAllowEvent event) {
        mHeaderView.refreshPermissionState();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentCreated(CommonEvent event) {
        if (event.getId() == 265) {
            mFlLoading.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Posting to a view defers the child transaction until the view is attached; isAlive()
        // skips it if the fragment is gone by then, and commitAllowingStateLoss lets the commit go
        // ahead even after state was saved.
        mTvProtect.post(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    getChildFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                            .add(R.id.fragment_cleaner, new MainCleanerFragment())
                            .add(R.id.fragment_entries, new MainEntryFragment())
                            .add(R.id.fragment_tools, new MainToolsFragment())
                            .commitAllowingStateLoss();
                }
            }
        });
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        EventBusHelper.register(this);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, mHeaderView);
        long timestamp = AppUtils.getInstallTime(requireContext());
        // Whole days since install, rounded down and shown as days + 1: an install 36 hours ago
        // gives 129,600,000 / 86,400,000 = 1, so the text shows 2.
        int days = (int) ((System.currentTimeMillis() - timestamp) / (24 * 3600 * 1000));
        mTvProtect.setText(Html.fromHtml(getString(R.string.main_protect_days, days + 1)));
        new ViewModelProvider(this).get(MainViewModel.class).load();
    }

    public void dispatchEntryAction(final int entryType) {
        MainEntryFragment entryFragment = (MainEntryFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_entries);
        // Null until the transaction posted in initData has run; in that case the action is
        // dropped.
        if (entryFragment != null) {
            entryFragment.openEntry(entryType);
        }
    }
}

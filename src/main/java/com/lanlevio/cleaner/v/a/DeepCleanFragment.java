/*
 * Second tab with three entries. Each entry first requests storage write permission and opens its
 * clean screen only once permission is granted.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.view.View;

import com.dm.supercleaner.R;
import com.lib.common.base.BaseFragment;
import com.lib.common.utils.StatusBarUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Second tab: WeChat, QQ and short-video clean. Each opens once storage permission is granted.
 */
public class DeepCleanFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_clean;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        StatusBarUtils.fitHeader(requireActivity(), view.findViewById(R.id.tv_deep_title));
        // Type 1 opens WeChat and type 2 opens QQ in ChatCleanActivity. The short-video screen is
        // opened with scene 0.
        view.findViewById(R.id.deep_we_chat).setOnClickListener(v -> withStorage(() -> ChatCleanActivity.start(getActivity(), 1)));
        view.findViewById(R.id.deep_qq).setOnClickListener(v -> withStorage(() -> ChatCleanActivity.start(getActivity(), 2)));
        view.findViewById(R.id.deep_short_video).setOnClickListener(v -> withStorage(() -> ShortVideoCleanActivity.start(getActivity(), 0)));
    }

    private void withStorage(Runnable action) {
        // The request's subscription is registered with addDisposable. A denied request does
        // nothing, and a grant that arrives after the fragment is no longer alive is ignored.
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted && isAlive()) {
                        action.run();
                    }
                }));
    }
}

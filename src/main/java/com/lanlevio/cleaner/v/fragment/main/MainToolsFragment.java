/*
 * Gives three tool tiles their click actions, each opening another screen from the hosting
 * activity. Building the view also posts a CommonEvent through EventBusHelper, so subscribers
 * learn the moment this view exists.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.content.Intent;
import android.view.View;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.v.a.AppsDeleteActivity;
import com.lanlevio.cleaner.v.a.NOA;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseFragment;
import com.lib.common.event.CommonEvent;
import com.lib.common.event.EventBusHelper;

/**
 * Home tools: network optimize, notification clean and app uninstall. The last of the home
 * children to be created: it tells MainFragment (event 265) to hide its loading overlay.
 */
public class MainToolsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tools;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getActivity is read when the tile is tapped, not when the listener is set.
        view.findViewById(R.id.tool_network).setOnClickListener(v -> NOA.start(getActivity()));
        view.findViewById(R.id.tool_notification).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), NotificationManageActivity.class)));
        view.findViewById(R.id.tool_uninstall).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), AppsDeleteActivity.class)));
        // Posted from initView, so it fires again each time the view is recreated, not once per
        // fragment.
        EventBusHelper.post(new CommonEvent(265));
    }
}

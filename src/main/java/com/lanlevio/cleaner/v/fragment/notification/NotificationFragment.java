/*
 * Sends the user to the system settings. On the next onResume it checks
 * OptNotificationService.isEnabled, and when access is on it asks the hosting
 * NotificationManageActivity to show the clean screen.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseFragment;

/**
 * Shown while the app has no notification access: explains why it is needed and opens the
 * notification-access settings. Back from there with access granted, the clean list shows.
 */
public class NotificationFragment extends BaseFragment {

    /**
     * Set just before leaving for settings, so onResume reacts only to a return from there and not
     * to the first resume.
     */
    private boolean settingsOpened;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_open).setOnClickListener(v -> openAccessSettings());
    }

    private void openAccessSettings() {
        settingsOpened = true;
        try {
            // The listener-settings action is used by its string value. When no activity handles
            // it, the general settings page opens instead.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingsOpened && OptNotificationService.isEnabled(requireContext())
                && getActivity() instanceof NotificationManageActivity) {
            // Reset first so a later resume does not request the clean screen again. While access
            // is still off the flag stays set, and each resume checks again.
            settingsOpened = false;
            ((NotificationManageActivity) getActivity()).showCleanFragment();
        }
    }
}

/*
 * Copies OptNotificationService's static notifications collection under its lock and builds one
 * row per entry with the app label and notification title. Clean calls
 * OptNotificationService.cleanAll and rebuilds the list from the same collection, so the screen
 * shows what is left. It then hands off to NotificationManageActivity.cleanWithAd when that
 * activity is the host. No state is kept beyond the two views.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the notifications the listener keeps. The clean button cancels them all, resets the count
 * and lets the activity show the result.
 */
public class NotificationCleanFragment extends BaseFragment {

    private TextView mTvCount;
    private LinearLayout mListLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_clean;
    }

    @Override
    protected void initView(View view) {
        mTvCount = view.findViewById(R.id.tv_count);
        mListLayout = view.findViewById(R.id.ll_notifications);
        view.findViewById(R.id.tv_clean).setOnClickListener(v -> clean());
        showNotifications();
    }

    private void showNotifications() {
        List<StatusBarNotification> kept;
        // The copy is made while holding the collection's own monitor, so the loop below never
        // iterates while code locking the same object changes it. The lock covers only the copy,
        // not the inflating.
        synchronized (OptNotificationService.notifications) {
            kept = new ArrayList<>(OptNotificationService.notifications);
        }
        // The count comes from the copy, so it always matches the rows built below; three kept
        // entries give a count of 3 and three rows.
        mTvCount.setText(getString(R.string.notification_found_count, kept.size()));
        // Old rows are cleared first because this runs again after every clean.
        mListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        PackageManager pm = requireContext().getPackageManager();
        for (StatusBarNotification sbn : kept) {
            View row = inflater.inflate(R.layout.item_notification, mListLayout, false);
            ((TextView) row.findViewById(R.id.tv_app)).setText(appLabel(pm, sbn.getPackageName()));
            // The title extra may be missing or empty; the row then shows the package name
            // instead.
            CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            ((TextView) row.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? sbn.getPackageName() : title);
            mListLayout.addView(row);
        }
    }

    /**
     * Falls back to the package name when the package cannot be found, so every notification still
     * gets a row label.
     */
    private static CharSequence appLabel(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    private void clean() {
        OptNotificationService.cleanAll();
        // Redrawn right after cleanAll so the count and rows show what the service kept after
        // cleaning.
        showNotifications();
        // With another host activity the clean still happens; only the result step is skipped.
        if (getActivity() instanceof NotificationManageActivity) {
            ((NotificationManageActivity) getActivity()).cleanWithAd();
        }
    }
}

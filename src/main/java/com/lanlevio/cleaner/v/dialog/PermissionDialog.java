/*
 * Each row shows whether its permission is held; a tap on a missing one requests storage through
 * RxPermissions or opens the notification-listener settings. refresh rechecks both on every resume
 * and after the storage request returns, so coming back from settings updates the rows. When both
 * are held it posts the event and dismisses itself. isAllGranted checks the same two conditions
 * for callers without showing the dialog.
 */
package com.lanlevio.cleaner.v.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.ads.core.dialog.BaseDialog;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.event.AllPermissionAllowEvent;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lib.common.event.EventBusHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Lists the permissions the app needs (storage, notification access) with their state; a tap on a
 * missing one asks for it or opens its settings. Once all are granted it posts
 * AllPermissionAllowEvent and closes.
 */
public class PermissionDialog extends BaseDialog {
    private TextView storageState;
    private TextView notificationState;

    public static void show(Activity activity) {
        // Only a FragmentActivity has the fragment manager the dialog needs, so for any other
        // activity nothing is shown.
        if (activity instanceof FragmentActivity) {
            new PermissionDialog().display(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    private static boolean isStorageGranted(Context context) {
        // Only the write storage permission is checked.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAllGranted(Context context) {
        return isStorageGranted(context) && OptNotificationService.isEnabled(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storageState = view.findViewById(R.id.tv_storage_state);
        notificationState = view.findViewById(R.id.tv_notification_state);
        view.findViewById(R.id.ll_storage).setOnClickListener(v -> {
            if (!isStorageGranted(activity)) {
                // The result is ignored, because refresh rechecks the real state whether the user
                // allowed or denied.
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> refresh());
            }
        });
        view.findViewById(R.id.ll_notification).setOnClickListener(v -> {
            if (!OptNotificationService.isEnabled(activity)) {
                // The user has to enable the listener by hand; the refresh in onResume picks up
                // the change on return.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // refresh can run before the views are found or when the dialog has no activity; in either
        // case it does nothing.
        if (activity == null || storageState == null) {
            return;
        }
        boolean storage = isStorageGranted(activity);
        boolean notification = OptNotificationService.isEnabled(activity);
        storageState.setText(storage ? R.string.permission_granted : R.string.permission_go);
        notificationState.setText(notification ? R.string.permission_granted : R.string.permission_go);
        // Posted by every refresh that sees both held; dismissAllowingStateLoss does not throw
        // when the host state has already been saved.
        if (storage && notification) {
            EventBusHelper.post(new AllPermissionAllowEvent());
            dismissAllowingStateLoss();
        }
    }
}

/*
 * Inflates its own layout, gives the permission hint and the settings text their taps, and sets
 * the hint's visibility once at construction. The owner must call refreshPermissionState again
 * whenever permissions may have changed, since nothing here updates the hint on its own.
 */
package com.lanlevio.cleaner.v.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.v.a.AboutActivity;
import com.lanlevio.cleaner.v.dialog.PermissionDialog;

/**
 * Home header: the title, a hint while a needed permission is missing (tap: PermissionDialog) and
 * the settings icon (tap: AboutActivity).
 */
public class MainHeaderView extends LinearLayout {
    /**
     * The only view kept in a field, because refreshPermissionState changes it after construction.
     */
    private final TextView permissionView;

    public MainHeaderView(Context context) {
        this(context, null);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_main_header, this, true);
        permissionView = findViewById(R.id.tv_permission);
        permissionView.setOnClickListener(v -> {
            // Both taps need an Activity context; when the view's context is something else, the
            // tap does nothing.
            if (getContext() instanceof Activity) {
                PermissionDialog.show((Activity) getContext());
            }
        });
        findViewById(R.id.tv_settings).setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                AboutActivity.start((Activity) getContext());
            }
        });
        refreshPermissionState();
    }

    /** Shows the hint while storage or notification access is missing. */
    public void refreshPermissionState() {
        // GONE rather than INVISIBLE, so the hint gives up its space in the header once everything
        // is granted.
        permissionView.setVisibility(PermissionDialog.isAllGranted(getContext()) ? View.GONE : View.VISIBLE);
    }
}

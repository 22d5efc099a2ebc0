/*
 * Makes an activity draw behind a transparent status bar, then moves a header view down by the
 * bar's height so the bar does not cover it. fitHeader calls setTransparent every time but pads a
 * given header only once. A view tag marks it, so repeated calls do not stack the padding.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dm.supercleaner.R;

/**
 * Lays the activity out under a transparent status bar and moves a header down by the bar's
 * height.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimension by name; 0 when that resource is absent.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status must be off and system-bar backgrounds on for the status bar colour
        // to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the bar and LAYOUT_STABLE keeps insets fixed
        // as bars come and go; OR-ing keeps flags already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Makes the status bar transparent and pads the header by its height (once per view).
     */
    public static void fitHeader(Activity activity, View header) {
        setTransparent(activity);
        if (header == null || Boolean.TRUE.equals(header.getTag(R.id.common_status_bar_padded))) {
            return;
        }
        // The tag is set before the padding, so a header that was once padded is never padded
        // again.
        header.setTag(R.id.common_status_bar_padded, Boolean.TRUE);
        int height = getStatusBarHeight(activity);
        header.setPadding(header.getPaddingLeft(), header.getPaddingTop() + height,
                header.getPaddingRight(), header.getPaddingBottom());
        // Only a fixed height grows with the padding, since wrap_content and match_parent are
        // negative constants. A 56 dp header under a 24 dp bar becomes 80 dp tall.
        if (header.getLayoutParams() != null && header.getLayoutParams().height > 0) {
            header.getLayoutParams().height += height;
            header.setLayoutParams(header.getLayoutParams());
        }
    }
}

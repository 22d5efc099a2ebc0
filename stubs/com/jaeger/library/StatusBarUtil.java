/** Stand-in for jaeger's StatusBarUtil (not served by a registry here): the called methods,
 *  handing the status bar work on to the app's own StatusBarUtils. */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.lib.common.utils.StatusBarUtils;

public class StatusBarUtil {

    /** Content under a status bar dimmed by the alpha; the view is moved below the bar. */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        StatusBarUtils.fitHeader(activity, needOffsetView);
        activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    /** Content under a transparent status bar; the view is moved below the bar. */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, 0, needOffsetView);
    }

    /** The status bar in the given colour, darkened by the alpha. */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        float keep = 1 - statusBarAlpha / 255f;
        // This keeps the colour's own alpha and truncates each channel, whereas the library's
        // setColor makes the colour fully opaque and rounds.
        activity.getWindow().setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    /** Dark status bar icons, for a light background. */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

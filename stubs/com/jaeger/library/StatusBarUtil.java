/** Stand-in for jaeger's StatusBarUtil (com.jaeger.statusbarutil, not served by a registry here):
 *  the called methods under their obfuscated names, doing the status bar work for real. */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** setTranslucentForImageView: content under a status bar tinted black at alpha, view padded. */
    public static void 눼(Activity activity, int statusBarAlpha, View needOffsetView) {
        layOutUnder(activity, Color.argb(statusBarAlpha, 0, 0, 0));
        offset(activity, needOffsetView);
    }

    /** setTransparentForImageView: content under a transparent status bar, view padded. */
    public static void 궤(Activity activity, View needOffsetView) {
        눼(activity, 0, needOffsetView);
    }

    /** setColor: the status bar in the colour darkened by the alpha (alpha 0: the colour as given). */
    public static void 눼(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(blend(color, statusBarAlpha));
    }

    /** setLightMode: dark status bar icons for a light background. */
    public static void 눼(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void layOutUnder(Activity activity, int barColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(barColor);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // The library marks an offset view with a tag so it is padded only once.
    private static final int TAG_KEY_HAVE_SET_OFFSET = -123;

    private static void offset(Activity activity, View view) {
        if (view == null || Boolean.TRUE.equals(view.getTag(TAG_KEY_HAVE_SET_OFFSET))) {
            return;
        }
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            view.getLayoutParams().height += height;
            view.setLayoutParams(view.getLayoutParams());
        }
        view.setTag(TAG_KEY_HAVE_SET_OFFSET, Boolean.TRUE);
    }

    private static int blend(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int r = (int) (Color.red(color) * a + 0.5);
        int g = (int) (Color.green(color) * a + 0.5);
        int b = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(r, g, b);
    }
}

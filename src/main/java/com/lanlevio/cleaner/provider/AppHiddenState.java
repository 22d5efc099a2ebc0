/*
 * Decides whether the launcher activity has been turned off in the package manager.
 */
package com.lanlevio.cleaner.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lanlevio.cleaner.v.a.MainActivity;

// 应用隐藏状态
public final class AppHiddenState {

    /**
     * The app counts as hidden once its launcher component (MainActivity) is disabled, which is
     * what ComponentToggler.setComponentState does to it.
     */
    public static boolean isHidden(Context context) {
        try {
            int state = context.getPackageManager().getComponentEnabledSetting(
                    new ComponentName(context, MainActivity.class));
            // Only an explicit disabled state counts as hidden. The default state, as declared in
            // the manifest, reads as visible.
            return state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        } catch (Exception e) {
            // If the package manager lookup fails, the app is reported as visible.
            return false;
        }
    }
}

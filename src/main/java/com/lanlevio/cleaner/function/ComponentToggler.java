/*
 * Changes a manifest component's enabled state through PackageManager, printing and swallowing any
 * exception. On Android Q and later it first enables a second component in the same package and
 * then disables the given one. On earlier versions it only disables the given one.
 */
package com.lanlevio.cleaner.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lib.common.text.StringDecoder;

/**
 * 切换组件状态
 */
public final class ComponentToggler {

    public static void setComponentState(final Context context, ComponentName cname) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                enableAndDisableComponent(context, cname);
            } else {
                disableComponentIfEnabled(context, cname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void enableAndDisableComponent(Context context, ComponentName componentName) {
        // The second component is in the context's package and takes its class name from
        // StringDecoder. Enabling it before disabling the given one keeps at least one of the two
        // enabled at every step.
        ComponentName otherComponentName = new ComponentName(context, StringDecoder.decode(""));
        enableComponent(context, otherComponentName);
        disableComponentIfEnabled(context, componentName);
    }

    private static final void disableComponentIfEnabled(Context context, ComponentName componentName) {
        PackageManager pm = context.getPackageManager();

        int state = pm.getComponentEnabledSetting(componentName);

        // Only the ENABLED and DEFAULT states are changed, so a component already in any disabled
        // state is left as it is. DONT_KILL_APP keeps the app process running across the change.
        if ((PackageManager.COMPONENT_ENABLED_STATE_ENABLED == state) || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)) {
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    private static final void enableComponent(Context context, ComponentName componentName) {
        context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}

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
                setComponentEnabledIfNeeded(context, cname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void enableAndDisableComponent(Context paramContext, ComponentName packageClass) {
        ComponentName localComponentName = new ComponentName(paramContext, StringDecoder.decode(""));
        disableComponent(paramContext, localComponentName);
        setComponentEnabledIfNeeded(paramContext, packageClass);
    }

    private static final void setComponentEnabledIfNeeded(Context packageClass, ComponentName paramComponentName) {
        PackageManager pm = packageClass.getPackageManager();

        int state = pm.getComponentEnabledSetting(paramComponentName);

        if ((PackageManager.COMPONENT_ENABLED_STATE_ENABLED == state) || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)) {
            pm.setComponentEnabledSetting(paramComponentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    private static final void disableComponent(Context paramContext, ComponentName componentName) {
        paramContext.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}

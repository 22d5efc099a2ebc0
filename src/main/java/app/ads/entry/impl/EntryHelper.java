/*
 * Looks up the foreground activity from AppLifecycleMonitor. When it is a FragmentActivity that is
 * not finishing, the activity and its fragment manager go to AppStatementHelper.showIfNotAgreed;
 * otherwise the case is only logged.
 */
package app.ads.entry.impl;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.lanlevio.cleaner.function.monitor.AppLifecycleMonitor;
import com.lib.common.utils.LogUtils;
import com.to.tosdk.statement.AppStatementHelper;

/**
 * SDK entry: shows the privacy statement (when not yet agreed) on the activity in the foreground.
 */
public class EntryHelper {

    public static void launch() {
        Activity activity = AppLifecycleMonitor.getInstance().getCurrentActivity();
        // showIfNotAgreed needs a fragment manager, which only a FragmentActivity has. A null
        // activity also fails the instanceof test.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            LogUtils.log("EntryHelper", "no foreground activity for the statement");
            return;
        }
        AppStatementHelper.showIfNotAgreed(activity,
                ((FragmentActivity) activity).getSupportFragmentManager(), null);
    }
}

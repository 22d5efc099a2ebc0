/*
 * Classifies the user as new or old from the app's first install time in the package manager:
 * isNewUser compares that time with the clock, and getUserType maps the answer to the two int
 * codes.
 */
package adcore.sdk.config.store;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lib.common.base.BaseApplication;

/**
 * Tells new users (first installed less than a day ago) from old ones.
 */
public class UserTypeProvider {

    public static final int USER_TYPE_NEW = 1;
    public static final int USER_TYPE_OLD = 2;

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long NEW_USER_PERIOD = 24L * 60 * 60 * 1000;

    public static boolean isNewUser() {
        Context context = BaseApplication.getInstance();
        // With no application object there is nothing to ask, so the user counts as old, the same
        // as when the package lookup fails.
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An install 3 hours ago gives 10,800,000 ms, below the period, so the user is new. A
            // zero install time always counts as old.
            return info.firstInstallTime > 0
                    && System.currentTimeMillis() - info.firstInstallTime < NEW_USER_PERIOD;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getUserType() {
        return isNewUser() ? USER_TYPE_NEW : USER_TYPE_OLD;
    }
}

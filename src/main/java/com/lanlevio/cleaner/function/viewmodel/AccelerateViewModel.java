/*
 * AndroidViewModel for the speed-up page. startScan queries the running processes once on the
 * calling thread and publishes their packages. speedup then goes through that same published list
 * and asks ActivityManager to stop each one.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Speed-up data for Acc: which apps run in the background, and how many a speed-up stopped.
 */
public class AccelerateViewModel extends AndroidViewModel {
    /** The packages found running in the background, posted when a scan ends. */
    public final MutableLiveData<List<String>> scanDone = new MutableLiveData<>();
    /** How many packages the speed-up stopped. */
    public final MutableLiveData<Integer> speedupCountLive = new MutableLiveData<>();

    public AccelerateViewModel(@NonNull Application application) {
        super(application);
    }

    public void startScan() {
        // setValue must run on the main thread, and the query also runs on the calling thread.
        scanDone.setValue(queryBackgroundApps(getApplication()));
    }

    /** Stops the background processes of every scanned package and posts their number. */
    public void speedup() {
        List<String> apps = scanDone.getValue();
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        int count = 0;
        // If no scan has published yet, or there is no service, the count stays 0 and 0 is still
        // posted.
        if (apps != null && am != null) {
            for (String pkg : apps) {
                am.killBackgroundProcesses(pkg);
                // The count is the number of packages that were asked to stop. It does not check
                // whether any process actually ended.
                count++;
            }
        }
        speedupCountLive.setValue(count);
    }

    /** Packages of the running processes, this app's own excluded, in the order the system lists them. */
    public static List<String> queryBackgroundApps(Context context) {
        // The LinkedHashSet drops duplicates but keeps the order of first appearance. For example,
        // processes "com.a" and "com.a:push" both list "com.a", and it appears once.
        Set<String> apps = new LinkedHashSet<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // When pkgList is missing, the part of the process name before ":" is used. For
                // example, "com.a:push" becomes "com.a".
                String[] pkgs = process.pkgList != null ? process.pkgList
                        : new String[]{process.processName.split(":")[0]};
                for (String pkg : pkgs) {
                    // This app's own package is never added, so speedup never targets it.
                    if (!context.getPackageName().equals(pkg)) {
                        apps.add(pkg);
                    }
                }
            }
        }
        return new ArrayList<>(apps);
    }
}

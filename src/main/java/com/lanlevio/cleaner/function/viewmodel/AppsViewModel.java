/*
 * AndroidViewModel behind the app-uninstall list. reload runs on a private single-thread executor.
 * It lists the installed non-system packages, builds fresh unselected items and an APK size map,
 * swaps the map in under a lock and posts the list. The size of the selection is computed on the
 * main thread from the posted list. deleteSelected registers a package-removed receiver once,
 * records the checked packages and opens the system uninstall screen for each. Each removal
 * broadcast for a recorded package triggers another reload that also posts deleteDone. onCleared
 * unregisters the receiver and shuts down the executor.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.model.PackageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The installed apps that are not system apps, each with its APK size, and the uninstall of the
 * checked ones.
 */
public class AppsViewModel extends AndroidViewModel {

    /**
     * Each reload replaces the whole list with new PackageItem objects created unselected, so
     * checked boxes are cleared.
     */
    public final MutableLiveData<List<PackageItem>> appList = new MutableLiveData<>();
    /** Posted whenever the selection changes. */
    public final MutableLiveData<Long> sizeChanged = new MutableLiveData<>();
    /** Posted each time an app asked to be uninstalled is gone and the list is reloaded. */
    public final MutableLiveData<Boolean> deleteDone = new MutableLiveData<>();

    /**
     * With a single thread, reloads run in the order they were asked for, so the newest reload
     * posts last.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Maps package name to APK length in bytes. The executor writes it and the main thread reads
     * it, so every access locks on this map.
     */
    private final Map<String, Long> sizes = new HashMap<>();
    /**
     * Holds the packages from the latest deleteSelected. A removal broadcast for any other package
     * is ignored.
     */
    private final Set<String> pendingDelete = new HashSet<>();
    /**
     * Keeps registerReceiver to a single call and makes onCleared unregister only a receiver that
     * was registered.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver removedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // For "package:com.a", getSchemeSpecificPart gives "com.a". remove returns false once
            // a package has been handled, so each recorded app triggers at most one reload.
            if (data == null || !pendingDelete.remove(data.getSchemeSpecificPart())) {
                return;
            }
            reload(true);
        }
    };

    public AppsViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadApps() {
        reload(false);
    }

    private void reload(boolean afterDelete) {
        executor.execute(() -> {
            List<PackageInfo> packages = getApplication().getPackageManager().getInstalledPackages(0);
            List<PackageItem> items = new ArrayList<>();
            Map<String, Long> newSizes = new HashMap<>();
            for (PackageInfo info : packages) {
                ApplicationInfo app = info.applicationInfo;
                // Packages with no ApplicationInfo, or whose flags carry FLAG_SYSTEM, are left
                // out.
                if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                items.add(new PackageItem(info, false));
                // The size is just the length of the file at sourceDir. A null sourceDir gives 0.
                newSizes.put(info.packageName, app.sourceDir == null ? 0L : new File(app.sourceDir).length());
            }
            // The map is cleared and refilled under the lock, so getSize never sees a half-built
            // reload.
            synchronized (sizes) {
                sizes.clear();
                sizes.putAll(newSizes);
            }
            // postValue is needed because this runs on the executor thread. deleteDone is posted
            // only for reloads started by the receiver, never by loadApps.
            appList.postValue(items);
            if (afterDelete) {
                deleteDone.postValue(true);
            }
        });
    }

    /** The APK size of an app of the list. */
    public long getSize(PackageItem item) {
        synchronized (sizes) {
            Long size = sizes.get(item.packageInfo.packageName);
            // A package missing from the map, for example from a list of an earlier reload, counts
            // as 0.
            return size == null ? 0L : size;
        }
    }

    public void setSelected(PackageItem item, boolean selected) {
        item.setSelected(selected);
        // sizeChanged is set with setValue, so callers must be on the main thread.
        sizeChanged.setValue(getSelectedSize());
    }

    /**
     * Sums the checked items of the list as it stands now. For example, checked apps of 10485760
     * and 5242880 bytes give 15728640.
     */
    public long getSelectedSize() {
        long total = 0;
        List<PackageItem> items = appList.getValue();
        if (items != null) {
            for (PackageItem item : items) {
                if (item.selected) {
                    total += getSize(item);
                }
            }
        }
        return total;
    }

    /**
     * Asks the system to uninstall each checked app. Each time one of them is removed the list is
     * reloaded and deleteDone is posted.
     */
    public void deleteSelected() {
        List<PackageItem> items = appList.getValue();
        if (items == null) {
            return;
        }
        Application app = getApplication();
        // The receiver is registered on the application context at the first delete request and
        // stays registered until onCleared.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            app.registerReceiver(removedReceiver, filter);
            receiverRegistered = true;
        }
        // Clearing the set drops the packages of an earlier request, so a late broadcast for one
        // of them no longer triggers a reload.
        pendingDelete.clear();
        for (PackageItem item : items) {
            if (item.selected) {
                pendingDelete.add(item.packageInfo.packageName);
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageInfo.packageName));
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // One uninstall screen opens for each checked app. If the user cancels one, its
                // package stays recorded and no broadcast arrives for it.
                app.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCleared() {
        if (receiverRegistered) {
            getApplication().unregisterReceiver(removedReceiver);
            receiverRegistered = false;
        }
        // shutdown still lets reloads already queued run, but it refuses new ones.
        executor.shutdown();
    }
}

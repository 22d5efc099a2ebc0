/*
 * Abstract base for per-app chat cache scanners. Subclasses supply the root folders, the map from
 * folder name to group and the home entry key. scan runs one pass on a background thread: it walks
 * each root recursively, passes down the group type of the nearest listed folder, sums the file
 * sizes and sends the results back to the main thread.
 */
package com.lanlevio.cleaner.function.scan;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lanlevio.cleaner.function.event.CacheEvent;
import com.lanlevio.cleaner.model.cache.FileItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Walks a chat app's folders on external storage off the main thread. A file's group is set by the
 * nearest folder whose name is in {@link #getFolderTypes()}; files under no such folder are left
 * alone. Each file reaches the listener on the main thread, then onFinished. A scan without a
 * listener (the home grid's refresh) posts the total to the app's home tile as a CacheEvent itself;
 * through CacheCategory.clean the category posts it.
 */
public abstract class ChatCacheScanner {
    /**
     * The executor is static, so scans from every subclass share this one daemon thread and run
     * one after another, never side by side.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "chat-cache-scan");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Every callback goes through this main-looper handler, so listeners always run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Folders to walk, relative to the external storage root. */
    protected abstract String[] getRoots();

    /** Lower-case folder name to group type (CleanListener.TYPE_*). */
    protected abstract Map<String, Integer> getFolderTypes();

    /** Home entry key whose tile shows this app's total. */
    protected abstract String getEntryKey();

    public void scan(final CleanListener listener) {
        EXECUTOR.execute(() -> {
            File base = Environment.getExternalStorageDirectory();
            long total = 0;
            for (String root : getRoots()) {
                File dir = new File(base, root);
                // A root's own name can set the group. For example, the root "tencent/QQfile_recv"
                // has the name "qqfile_recv" after lower-casing, which maps to TYPE_FILE, so every
                // file under it counts. -1 means no group yet.
                total += walk(dir, typeOf(dir, -1), listener);
            }
            final long size = total;
            // This post is queued after every onItemAdded post from the walk, so onFinished
            // reaches the listener after the last item.
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onFinished();
                } else {
                    EventBus.getDefault().post(new CacheEvent(getEntryKey(), size, false));
                }
            });
        });
    }

    private int typeOf(File dir, int inherited) {
        // Locale.US gives a fixed lower-casing, so "Cache" or "CACHE" still matches the lower-case
        // keys whatever the device language.
        Integer type = getFolderTypes().get(dir.getName().toLowerCase(Locale.US));
        // A listed folder deeper in the tree overrides the group inherited from above. For
        // example, a "photo" folder under "cache" makes its files images.
        return type != null ? type : inherited;
    }

    private long walk(File dir, int type, final CleanListener listener) {
        File[] children = dir.listFiles();
        // listFiles gives null for a missing, unreadable or non-folder path, so that branch adds
        // 0.
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            if (child.isDirectory()) {
                size += walk(child, typeOf(child, type), listener);
            } else if (type >= 0) {
                final int group = type;
                final FileItem item = new FileItem(group, child);
                // The size is added even when a listener is present, but the total is only posted
                // when there is no listener.
                size += item.getSize();
                if (listener != null) {
                    mainHandler.post(() -> listener.onItemAdded(group, item));
                }
            }
        }
        return size;
    }
}

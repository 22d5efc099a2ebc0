/*
 * AndroidViewModel for the junk scan and clean. Every task runs on one daemon worker. A scan fills
 * its groups in a fixed order: per-app cache folders under Android/data, then residue records,
 * then ad records from RubbishDbHelper, then one walk of the storage that collects .apk files and
 * log or temp files. scanningItem is posted as each group starts. A shared set of claimed paths
 * keeps later groups from listing anything an earlier group already holds. The scan compares its
 * id with scanId at checkpoints and gives up without publishing if a newer scan or a reset has
 * come in. clean runs on the same worker, so it waits for any queued scan.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.db.RubbishDbHelper;
import com.lanlevio.cleaner.model.entity.RubbishEntity;
import com.lanlevio.cleaner.model.rubbish.RubbishGroup;
import com.lanlevio.cleaner.model.rubbish.RubbishItem;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Junk scan of the external storage and its clean, shared by the home screen's fragments through
 * the activity. Scans and cleans run one at a time on a worker thread; a newer scan or a reset
 * drops the result of a scan still running.
 */
public class CleanerViewModel extends AndroidViewModel {

    /**
     * The walk goes down at most 8 folder levels from the root. For example, a file in
     * root/a/b/c/d/e/f/g/h is found, but one a level deeper is not.
     */
    private static final int MAX_DEPTH = 8;

    /** Set by MainActivity once its pager is shown. */
    public final MutableLiveData<Object> pageLoaded = new MutableLiveData<>();
    /** The category being scanned (a RubbishGroup, named after it). */
    public final MutableLiveData<RubbishItem> scanningItem = new MutableLiveData<>();
    /**
     * Holds only the groups that ended up with at least one item.
     */
    public final MutableLiveData<List<RubbishGroup>> scanResult = new MutableLiveData<>();
    /**
     * The formatted byte total of the published groups.
     */
    public final MutableLiveData<String> rubbishSize = new MutableLiveData<>();
    /** A scan asked for from outside the cleaner card; the card starts it with its animation. */
    public final MutableLiveData<Object> scanRequest = new MutableLiveData<>();

    /**
     * A single thread means scans, resets and cleans never overlap. The daemon flag keeps the
     * thread from holding the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "rubbish-scan");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Raised by every startScan and resetRubbish. A scan whose captured id no longer matches stops
     * at its next checkpoint.
     */
    private final AtomicInteger scanId = new AtomicInteger();
    /**
     * Replaced as a whole by publish on the worker and read from other threads, hence volatile.
     */
    private volatile List<RubbishGroup> groups = new ArrayList<>();
    private volatile long totalSize;

    public CleanerViewModel(@NonNull Application application) {
        super(application);
    }

    public void startScan() {
        // The id is taken before queuing. Two quick calls get 1 and 2: scan 1 runs first, sees 2
        // at its first checkpoint and returns, and scan 2 publishes.
        final int id = scanId.incrementAndGet();
        worker.execute(() -> scan(id));
    }

    public void refreshRubbish() {
        startScan();
    }

    public void resetRubbish() {
        // Raising the id makes a scan that is running or queued stop at its next checkpoint. The
        // empty publish queued here runs after it on the same worker.
        scanId.incrementAndGet();
        worker.execute(() -> publish(new ArrayList<>()));
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** Sum of the checked groups. */
    public long getCheckedSize() {
        long size = 0;
        // Goes through the groups last published, using whatever checked flags they carry now.
        for (RubbishGroup group : groups) {
            if (group.isChecked()) {
                size += group.getSize();
            }
        }
        return size;
    }

    /**
     * Deletes the checked items (every item when all is true) and emits the freed bytes on the
     * main thread; the caller then asks for a reset (259) or a rescan (258) of what is left.
     */
    public Observable<Long> clean(final boolean all) {
        // Reads groups when it runs on the worker, so it sees the result of any scan queued before
        // it.
        return Observable.fromCallable(() -> {
            long freed = 0;
            for (RubbishGroup group : groups) {
                for (RubbishItem item : group.getItems()) {
                    if (all || item.isChecked()) {
                        FileUtils.deleteFile(item.getPath());
                        // Counts only what is really gone: the recorded size minus whatever is
                        // left at the path after the delete. For example, 500 recorded and 120
                        // left gives 380. A missing path is not a directory and has length 0.
                        freed += item.getSize() - sizeOf(item.getPath(), 0);
                    }
                }
            }
            return freed;
        }).subscribeOn(Schedulers.from(worker)).observeOn(AndroidSchedulers.mainThread());
    }

    private void scan(int id) {
        Application app = getApplication();
        // Runs before any RubbishDbHelper query in this scan.
        MainViewModel.ensureRulesLoaded(app);
        File root = Environment.getExternalStorageDirectory();
        List<String> installed = installedPackages();
        Set<String> claimed = new HashSet<>();
        List<RubbishGroup> result = new ArrayList<>();

        // Looks in each Android/data/<package>/cache folder, labelled with the app's name or, if
        // the app is not installed, its package name.
        RubbishGroup cache = begin(R.string.rubbish_app_cache, result);
        File[] dataDirs = new File(root, "Android/data").listFiles();
        if (dataDirs != null) {
            for (File dir : dataDirs) {
                add(cache, appLabel(dir.getName()), new File(dir, "cache"), claimed);
            }
        }
        // A stale scan returns here. Groups already posted to scanningItem stay posted, but
        // nothing is published.
        if (id != scanId.get()) return;

        RubbishGroup residue = begin(R.string.rubbish_residue, result);
        for (RubbishEntity record : RubbishDbHelper.filterResidueRecords(installed)) {
            // record.content is resolved relative to the storage root.
            add(residue, record.name, new File(root, record.content), claimed);
        }
        // The claimed set is shared by all groups, so a folder already listed as app cache is not
        // counted again as residue or ad. The order of the groups decides which one gets it.
        RubbishGroup ad = begin(R.string.rubbish_ad, result);
        for (RubbishEntity record : RubbishDbHelper.filterAdRecords(installed)) {
            add(ad, record.name, new File(root, record.content), claimed);
        }
        if (id != scanId.get()) return;

        RubbishGroup apk = begin(R.string.rubbish_apk, result);
        // The log group skips begin, so scanningItem shows the apk group for the whole walk and
        // the log group only afterwards. It is still added last.
        RubbishGroup log = new RubbishGroup(app.getString(R.string.rubbish_log));
        walk(root, 0, apk, log, claimed);
        scanningItem.postValue(log);
        result.add(log);
        if (id != scanId.get()) return;

        // Empty groups are dropped, so a scan with nothing found publishes an empty list and a
        // total of 0.
        List<RubbishGroup> found = new ArrayList<>();
        for (RubbishGroup group : result) {
            if (!group.getItems().isEmpty()) {
                found.add(group);
            }
        }
        publish(found);
    }

    private RubbishGroup begin(int nameRes, List<RubbishGroup> result) {
        RubbishGroup group = new RubbishGroup(getApplication().getString(nameRes));
        // postValue from the worker can merge quick successive posts, so an observer may see only
        // the latest group.
        scanningItem.postValue(group);
        result.add(group);
        return group;
    }

    /** Size first, then the result: the card's result observer has the last word on its text. */
    private void publish(List<RubbishGroup> found) {
        long total = 0;
        for (RubbishGroup group : found) {
            total += group.getSize();
        }
        // groups and totalSize are set before the posts, so an observer reacting to either post
        // already reads the new values.
        groups = found;
        totalSize = total;
        rubbishSize.postValue(FileUtils.formatSize(total));
        scanResult.postValue(found);
    }

    private void add(RubbishGroup group, String name, File file, Set<String> claimed) {
        String path = file.getAbsolutePath();
        // Skips paths that are missing or that overlap a claimed one. For example, with
        // ".../Android/data/x/cache" claimed, ".../Android/data/x" is skipped.
        if (!file.exists() || overlaps(path, claimed)) {
            return;
        }
        long size = sizeOf(file, 0);
        // Empty folders and zero-length files are neither claimed nor listed.
        if (size > 0) {
            claimed.add(path);
            group.add(new RubbishItem(name, file, size));
        }
    }

    /** Finds *.apk and log/temp files, leaving out Android/ (app data) and claimed folders. */
    private void walk(File dir, int depth, RubbishGroup apk, RubbishGroup log, Set<String> claimed) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Only the top-level folder named "Android" is skipped. A deeper folder with that
                // name is still walked.
                boolean appData = depth == 0 && child.getName().equals("Android");
                // This compares exact claimed paths only, not overlaps, so a claimed folder is
                // skipped but its parent is still walked.
                if (!appData && depth < MAX_DEPTH && !claimed.contains(child.getAbsolutePath())) {
                    walk(child, depth + 1, apk, log, claimed);
                }
                continue;
            }
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (name.endsWith(".apk")) {
                // Matching uses the lower-cased name, but the item keeps the original name. Each
                // file's size is its length at walk time.
                apk.add(new RubbishItem(child.getName(), child, child.length()));
            } else if (name.endsWith(".log") || name.endsWith(".tmp") || name.endsWith(".temp")) {
                log.add(new RubbishItem(child.getName(), child, child.length()));
            }
        }
    }

    private static boolean overlaps(String path, Set<String> claimed) {
        for (String other : claimed) {
            // Adding the separator keeps "/s/abc" from counting as inside "/s/ab".
            if (path.equals(other) || path.startsWith(other + File.separator)
                    || other.startsWith(path + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recursion stops at 32 levels, and anything deeper counts as 0. A missing file has length 0.
     */
    private static long sizeOf(File file, int depth) {
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] children = file.listFiles();
        long size = 0;
        // An unreadable folder gives null, which counts as 0.
        if (children != null && depth < 32) {
            for (File child : children) {
                size += sizeOf(child, depth + 1);
            }
        }
        return size;
    }

    private List<String> installedPackages() {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : getApplication().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    private String appLabel(String packageName) {
        PackageManager pm = getApplication().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Data folders whose package is no longer installed fall back to the package name.
            return packageName;
        }
    }

    @Override
    protected void onCleared() {
        // shutdownNow drops queued tasks without running them and interrupts the one that is
        // running.
        worker.shutdownNow();
    }
}

/*
 * Robolectric tests for the home cleaner card. Each test plants zero-filled files under external
 * storage, launches MainActivity, waits for the card fragment to be created, then drives scanning
 * and cleaning by clicking its views, and checks both the labels and the CleanerViewModel that the
 * activity owns. setUp writes preferences that skip the first-run flow before any activity starts.
 * launch() records each controller so that tearDown can destroy every activity a test opened.
 * Waits rely on TestState.waitFor polling until a condition holds, because scanning and deleting
 * finish off the main thread.
 */
package com.lanlevio.cleaner.v.fragment.main;

import static com.lanlevio.cleaner.TestState.find;
import static com.lanlevio.cleaner.TestState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


import com.lanlevio.cleaner.TestState;
import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.appwidget.CleanerWidgetProvider;
import com.lanlevio.cleaner.function.viewmodel.CleanerViewModel;
import com.lanlevio.cleaner.model.rubbish.RubbishGroup;
import com.lanlevio.cleaner.model.rubbish.RubbishItem;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeCleanerTest {

    private Application app;
    private File root;

    /**
     * Every launched activity is kept here so that tearDown can take it down; otherwise it would
     * stay alive into the next test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** A returning user (consent given, first auto speed-up done); statics of earlier tests dropped. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        TestState.reset();
        // commit() writes synchronously, so the flag is stored before MainActivity reads it during
        // launch.
        app.getSharedPreferences("sp_name_tosdk", 0).edit().putBoolean("sp_key_is_app_statement_agreed", true).commit();
        PreferenceHelper.getInstance("cleaner_cache").putBoolean("sp_key_has_auto_start_acc", true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // setup() leaves each activity resumed, so it has to go through pause and stop before
            // destroy.
            c.pause().stop().destroy();
        }
    }

    private ActivityController<MainActivity> launch() {
        // setup() runs create, start and resume and makes the views visible, so the card can be
        // found without further lifecycle calls.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        return c;
    }

    @Test
    public void oneKeyScanFindsJunkAndOneKeyCleanDeletesIt() throws Exception {
        // Junk sizes add up to 1000 + 2000 + 300 + 500 = 3800 bytes; the 700-byte file under
        // Documents must never count.
        File cache = plant("Android/data/com.example.game/cache/img.bin", 1000);
        File apk = plant("Download/old.apk", 2000);
        File log = plant("logs/run.log", 300);
        File residue = plant("tieba/cache/a.bin", 500);
        File keep = plant("Documents/notes.txt", 700);

        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        MainCleanerFragment card = waitForCard(activity);
        // The permission is granted before the scan click, so the scan starts at once; without it,
        // the click only asks for the permission (see scanDoesNotStartWithoutPermission).
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        scan(card);
        CleanerViewModel vm = new ViewModelProvider(activity).get(CleanerViewModel.class);
        // 3800 is the four junk files; notes.txt adds nothing.
        assertEquals(3800, vm.getTotalSize());
        assertEquals(FileUtils.formatSize(3800), card.mTvRubbishSize.getText().toString());
        // One group for each kind of junk planted: app cache, apk, log and residue.
        assertEquals(4, vm.scanResult.getValue().size());
        // After the scan, scanningItem still holds the log group, the last group reported.
        assertEquals(app.getString(R.string.rubbish_log), vm.scanningItem.getValue().getName());

        card.mTvOneKeyClean.performClick();
        // Residue is removed as its whole top folder, so the test waits for the folder of the
        // planted file to disappear, not just for the file.
        waitFor(() -> find(activity, RubbishCleanFragment.class) == null && !residue.getParentFile().exists());
        assertFalse(cache.exists() || apk.exists() || log.exists());
        assertTrue(keep.exists());
        waitFor(() -> card.mTvOneKeyClean.getText().toString().equals(app.getString(R.string.main_one_key_scan)));
        // After a clean, the size label shows this fixed text rather than a size.
        assertEquals("清理完成", card.mTvRubbishSize.getText().toString());

        // the next resume asks the launcher to pin the widget, once a day
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The shadow refuses pin requests unless this is set before the resume.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        controller.pause().resume();
        // 600 ms of main-looper time is enough for the pin request that follows the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Exactly one pinned widget shows that the request ran once.
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, CleanerWidgetProvider.class)).length);
        long asked = PreferenceHelper.getInstance("cleaner_cache").getLong("sp_key_auto_widget_time", 0);
        // The time of the request was stored within the last minute, which is what limits the
        // request to once a day.
        assertTrue(System.currentTimeMillis() - asked < 60_000);
    }

    @Test
    public void scanDoesNotStartWithoutPermission() throws Exception {
        plant("Download/old.apk", 2000);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        MainCleanerFragment card = waitForCard(activity);

        // Without the storage permission, the click asks for the permission instead of scanning.
        card.mTvOneKeyClean.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The sleep gives any background scan time to post its results before the looper is idled,
        // so the null checks below are meaningful.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        CleanerViewModel vm = new ViewModelProvider(activity).get(CleanerViewModel.class);
        assertNull(vm.scanningItem.getValue());
        assertNull(vm.scanResult.getValue());
        assertEquals(app.getString(R.string.main_one_key_scan), card.mTvOneKeyClean.getText().toString());
    }

    @Test
    public void residueOfUninstalledAppIsFoundInstalledAppsIsNot() throws Exception {
        // Two residue folders are planted, but weibo's package is installed below, so only the
        // tieba folder may count.
        plant("tieba/cache/a.bin", 500);
        plant("sina/weibo/b.bin", 800);
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);

        // The view model is built without an activity; waitFor polls for its LiveData to fill.
        CleanerViewModel vm = new CleanerViewModel(app);
        vm.startScan();
        waitFor(() -> vm.scanResult.getValue() != null);
        List<RubbishGroup> groups = vm.scanResult.getValue();
        assertEquals(1, groups.size());
        RubbishGroup residue = groups.get(0);
        assertEquals(app.getString(R.string.rubbish_residue), residue.getName());
        assertEquals(1, residue.getItems().size());
        RubbishItem item = residue.getItems().get(0);
        assertEquals("百度贴吧", item.getName());
        // The item's path is the top-level folder, not the planted file inside it.
        assertEquals(new File(root, "tieba"), item.getPath());
        // Only the 500-byte tieba file counts; the 800 bytes that belong to the installed app are
        // left out.
        assertEquals(500, vm.getTotalSize());
    }

    @Test
    public void detailCleansOnlyTheCheckedGroups() throws Exception {
        // A scan of these two files finds two groups, apk and log, totalling 2300 bytes.
        File apk = plant("Download/old.apk", 2000);
        File log = plant("logs/run.log", 300);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        MainCleanerFragment card = waitForCard(activity);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scan(card);
        assertEquals(app.getString(R.string.main_cleaner_detail), card.mTvRubbishDetail.getText().toString());

        // back pops the detail screen before the activity's double-press exit
        card.mTvRubbishDetail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity, AppRubbishDetailFragment.class));
        // Back must only remove the detail fragment, not finish the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(activity, AppRubbishDetailFragment.class));
        assertFalse(activity.isFinishing());

        card.mTvRubbishDetail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppRubbishDetailFragment detail = find(activity, AppRubbishDetailFragment.class);
        assertNotNull(detail);
        LinearLayout rows = detail.requireView().findViewById(R.id.ll_rubbish_groups);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox box = rows.getChildAt(i).findViewById(R.id.cb_group);
            if (box.getText().toString().equals(app.getString(R.string.rubbish_apk))) {
                // Unchecking the apk group keeps old.apk out of the clean.
                box.setChecked(false);
            }
        }
        detail.requireView().findViewById(R.id.tv_clean).performClick();
        // Only the log is deleted; the wait ends once the clean screen has closed.
        waitFor(() -> find(activity, RubbishCleanFragment.class) == null && !log.exists());
        assertTrue(apk.exists());
        assertNull(find(activity, AppRubbishDetailFragment.class));
        // The label falls from 2300 to the 2000 bytes of the kept apk.
        waitFor(() -> card.mTvRubbishSize.getText().toString().equals(FileUtils.formatSize(2000)));
        // Junk remains, so the button still offers cleaning rather than a new scan.
        assertEquals(app.getString(R.string.main_one_key_clean), card.mTvOneKeyClean.getText().toString());
    }

    @Test
    public void widgetOpensTheApp() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the layout through the provider's update, so the click below fires
        // the provider's PendingIntent.
        int id = widgets.createWidget(CleanerWidgetProvider.class, R.layout.widget_cleaner);
        widgets.getViewFor(id).findViewById(R.id.widget_clean).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Clicks the scan label; the button hides while scanning and comes back with the result. */
    private void scan(MainCleanerFragment card) throws Exception {
        assertEquals(app.getString(R.string.main_one_key_scan), card.mTvOneKeyClean.getText().toString());
        card.mTvOneKeyClean.performClick();
        // The button is hidden as soon as the click returns, before any background work has run.
        assertEquals(View.INVISIBLE, card.mTvOneKeyClean.getVisibility());
        waitFor(() -> card.mTvOneKeyClean.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.main_one_key_clean), card.mTvOneKeyClean.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the fast-click guard
    }

    private File plant(String path, int size) throws Exception {
        File file = new File(root, path);
        // Parent folders may already exist from an earlier plant in the same test, so the result
        // of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A zeroed array of the given size makes the file length exactly size bytes.
            out.write(new byte[size]);
        }
        return file;
    }

    /** The home pager is set up after the first-run flow; the card is MainFragment's child. */
    private MainCleanerFragment waitForCard(MainActivity activity) throws Exception {
        // A list collects the result because the lambda cannot assign a local variable.
        List<MainCleanerFragment> found = new ArrayList<>();
        waitFor(() -> {
            MainFragment main = find(activity, MainFragment.class);
            Fragment card = main == null ? null
                    : main.getChildFragmentManager().findFragmentById(R.id.fragment_cleaner);
            // The card only counts once its view exists, because the tests read its view fields
            // straight away.
            if (card instanceof MainCleanerFragment && card.getView() != null) {
                found.add((MainCleanerFragment) card);
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }
}

/*
 * Exercises the home screen's entry tiles and the screens they open: chat clean, short-video
 * clean, photo view, header tabs and tools, the permission hint, and EntryAdapter's redraw rule.
 * setUp seeds a returning user so MainActivity goes straight to its pager. Files are planted under
 * the external storage root with exact byte sizes, so scanned totals can be checked by number.
 * Every launched controller is recorded and torn down after the test, and nextStarted and
 * waitForEntries bridge the asynchronous parts by draining started intents and by polling until
 * tiles are laid out.
 */
package com.lanlevio.cleaner.v.fragment.main;

import static com.lanlevio.cleaner.TestState.find;
import static com.lanlevio.cleaner.TestState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.TestState;
import com.dm.supercleaner.R;
import com.lanlevio.cleaner.db.RubbishDbHelper;
import com.lanlevio.cleaner.function.event.CacheEvent;
import com.lanlevio.cleaner.model.cache.FileGroup;
import com.lanlevio.cleaner.model.entity.RubbishEntity;
import com.lanlevio.cleaner.model.entry.MainEntry;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.AboutActivity;
import com.lanlevio.cleaner.v.a.AppsDeleteActivity;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.DeepCleanFragment;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.NOA;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.v.adapter.EntryAdapter;
import com.lanlevio.cleaner.v.adapter.FileGroupAdapter;
import com.lanlevio.cleaner.v.dialog.PermissionDialog;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {
    /**
     * Created per test instance, after Robolectric has set up the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Kept in launch order; the permission test relies on index 0 being the main activity.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** A returning user: consent given, first auto speed-up done; statics from earlier tests dropped. */
    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // Mode 0 is MODE_PRIVATE, and commit() stores consent synchronously before any activity
        // reads it.
        app.getSharedPreferences("sp_name_tosdk", 0).edit().putBoolean("sp_key_is_app_statement_agreed", true).commit();
        // The same "cleaner_cache" file the other tests write directly, here written through
        // PreferenceHelper.
        PreferenceHelper.getInstance("cleaner_cache").putBoolean("sp_key_has_auto_start_acc", true);
    }

    @After
    public void tearDown() {
        // Each activity is taken through pause, stop and destroy so none outlives its test.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void weChatCleanCountsGroupsDeletesCheckedAndTileFollows() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Image and voice files sit under the account folder and a cache file under the app's data
        // folder; the config file belongs to no group.
        File image = plant("tencent/MicroMsg/acc1/image2/ab/p1", 1000);
        File voice = plant("tencent/MicroMsg/acc1/voice2/v1.amr", 300);
        File cache = plant("Android/data/com.tencent.mm/cache/c.tmp", 200);
        File other = plant("tencent/MicroMsg/acc1/config/x.dat", 50);

        MainActivity main = launch(MainActivity.class, null);
        MainEntryFragment entries = waitForEntries(main);
        // Position 2 is the chat tile, and its expected size of 1500 is 1000 + 300 + 200; the
        // 50-byte config file is not counted.
        MainEntry tile = entries.adapter.getItem(2);
        assertEquals("key_main_entry_we_chat", tile.key);
        // The tile's size is filled in by the scan, so the test waits for it.
        waitFor(() -> tile.size == 1500);

        clickTile(entries, 2);
        Activity chat = launch(ChatCleanActivity.class, nextStarted(main, ChatCleanActivity.class));
        TextView clean = chat.findViewById(R.id.btn_clean);
        // The clean button becomes enabled once the scan has finished.
        waitFor(clean::isEnabled);
        ExpandableListView list = chat.findViewById(R.id.elv_groups);
        FileGroupAdapter adapter = (FileGroupAdapter) list.getExpandableListAdapter();
        // Expected group sizes in adapter order are cache 200, image 1000, voice 300 and two empty
        // groups; each non-empty group holds one file, and only group 0 starts checked.
        long[] sizes = {200, 1000, 300, 0, 0};
        for (int i = 0; i < sizes.length; i++) {
            FileGroup group = adapter.getGroup(i);
            assertEquals(sizes[i], group.getTotalSize());
            assertEquals(sizes[i] > 0 ? 1 : 0, group.getItems().size());
            assertEquals(i == 0, group.isChecked());
        }
        // A fresh row bound to group 1 is built and its checkbox clicked, so the selection grows
        // to 200 + 1000 = 1200 bytes.
        adapter.getGroupView(1, false, null, list).findViewById(R.id.cb_checked).performClick();
        assertEquals(app.getString(R.string.clean_size, FileUtils.formatSize(1200)), clean.getText().toString());

        clean.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only checked groups are deleted, so image and cache go while voice and config stay.
        assertFalse(image.exists() || cache.exists());
        assertTrue(voice.exists() && other.exists());
        assertEquals(300, adapter.getGroup(2).getTotalSize());
        // After cleaning, the tile is marked done and keeps the remaining 300 bytes of voice as
        // its size.
        assertTrue(tile.clean);
        assertEquals(300, tile.size);
        TextView subtitle = entries.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_subtitle);
        assertEquals(app.getString(R.string.entry_done), subtitle.getText().toString());
    }

    @Test
    public void shortVideoFolderFromRulesIsFoundAndCleaned() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class, null);
        waitForEntries(main);
        // the shipped rules, stored by the home screen on its first start
        List<RubbishEntity> rules = new ArrayList<>();
        // addAll returns true only once records are stored, so waitFor retries until the rules are
        // in the database.
        waitFor(() -> rules.addAll(RubbishDbHelper.getVideoRecords()));
        RubbishEntity rule = null;
        // Keeps the last rule for the package; if none matches, rule stays null and the next line
        // throws.
        for (RubbishEntity r : rules) {
            rule = "com.ss.android.ugc.aweme".equals(r.packageName) ? r : rule;
        }
        // Two files under the rule's folder, one nested, give a single group of 4000 + 1000 = 5000
        // bytes.
        File a = plant(rule.content + "/a.mp4", 4000);
        File b = plant(rule.content + "/sub/b.mp4", 1000);

        DeepCleanFragment deep = find(main, DeepCleanFragment.class);
        deep.requireView().findViewById(R.id.deep_short_video).performClick();
        Activity video = launch(ShortVideoCleanActivity.class, nextStarted(main, ShortVideoCleanActivity.class));
        TextView clean = video.findViewById(R.id.btn_clean);
        waitFor(clean::isEnabled);
        FileGroupAdapter adapter = (FileGroupAdapter) ((ExpandableListView) video.findViewById(R.id.elv_groups)).getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals(rule.name, adapter.getGroup(0).getTitle());
        assertEquals(5000, adapter.getGroup(0).getTotalSize());

        clean.performClick();
        assertFalse(a.exists() || b.exists());
        // Cleaning deletes both files and leaves no groups.
        assertEquals(0, adapter.getGroupCount());
    }

    @Test
    public void chatImageOpensInPhotoView() throws Exception {
        // A zero-byte file is planted and then overwritten with an 8x8 PNG so the photo view has
        // something to decode.
        File image = plant("tencent/MicroMsg/acc1/image2/ab/p1", 0);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chat clean screen is opened directly with type 1, without going through the home
        // screen.
        Activity chat = launch(ChatCleanActivity.class, new Intent(app, ChatCleanActivity.class).putExtra("type", 1));
        ExpandableListView list = chat.findViewById(R.id.elv_groups);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 5);
        list.expandGroup(1);
        // Converts child 0 of group 1 into its flat row index, which performItemClick expects.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, flat, 0);

        Intent intent = nextStarted(chat, PhotoViewActivity.class);
        // The image's absolute path is passed in the FILE_PATH extra.
        assertEquals(image.getAbsolutePath(), intent.getStringExtra("FILE_PATH"));
        Activity photo = launch(PhotoViewActivity.class, intent);
        ImageView view = photo.findViewById(R.id.photo_view);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void headerTabsAndToolsOpenTheirScreens() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        waitForEntries(main);
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // One tab view exists per pager page.
        assertEquals(pager.getAdapter().getCount(), tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        MainFragment home = find(main, MainFragment.class);
        // Each click's intent is consumed by nextStarted in turn, so the order of these checks
        // matters.
        home.mHeaderView.findViewById(R.id.tv_settings).performClick();
        nextStarted(main, AboutActivity.class);
        View tools = home.getChildFragmentManager().findFragmentById(R.id.fragment_tools).requireView();
        tools.findViewById(R.id.tool_network).performClick();
        nextStarted(main, NOA.class);
        tools.findViewById(R.id.tool_notification).performClick();
        nextStarted(main, NotificationManageActivity.class);
        tools.findViewById(R.id.tool_uninstall).performClick();
        nextStarted(main, AppsDeleteActivity.class);
    }

    @Test
    public void permissionHintGoesOnceDialogSeesAllGranted() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        waitForEntries(main);
        MainFragment home = find(main, MainFragment.class);
        View hint = home.mHeaderView.findViewById(R.id.tv_permission);
        // The hint stays visible while storage and notification access are missing.
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionDialog dialog = find(main, PermissionDialog.class);
        TextView storage = dialog.requireView().findViewById(R.id.tv_storage_state);
        // The storage row offers the go action while the permission is missing.
        assertEquals(app.getString(R.string.permission_go), storage.getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(app, OptNotificationService.class).flattenToString());
        // Pause and resume make the home screen check permissions again, which hides the hint and
        // dismisses the dialog.
        controllers.get(0).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(find(main, PermissionDialog.class) == null);
    }

    @Test
    public void tileRedrawsOnlyOnChangeUnlessRefreshIsNeeded() {
        // The adapter is tested on its own, without a RecyclerView.
        EntryAdapter adapter = new EntryAdapter(app, R.layout.item_main_entry);
        // A one-element array works as a counter the anonymous observer can change.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changes[0]++;
            }
        });
        adapter.update(new CacheEvent("key_main_entry_speedup", 0L, true));
        adapter.update(new CacheEvent("key_main_entry_speedup", 0L, true));
        adapter.update(new CacheEvent("key_unknown", 5L, false));
        // Only the first update counts: the repeat carries equal data and the unknown key matches
        // no tile.
        assertEquals(1, changes[0]);
        // The static needRefresh forces a redraw even with equal data and is reset to false by
        // that update.
        EntryAdapter.needRefresh = true;
        adapter.update(new CacheEvent("key_main_entry_speedup", 0L, true));
        assertEquals(2, changes[0]);
        assertFalse(EntryAdapter.needRefresh);
    }

    /**
     * Creates missing parents and writes the given number of zero bytes, so file length equals
     * size.
     */
    private File plant(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Records the controller for tearDown; a null intent lets Robolectric build a default one.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The first started activity of that class (others, e.g. guides, are skipped). */
    private static Intent nextStarted(Activity from, Class<?> type) {
        Intent intent;
        // Non-matching intents are consumed and dropped, and running out of intents fails the
        // test.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private static void clickTile(MainEntryFragment entries, int position) {
        // findViewHolderForAdapterPosition returns null for a tile that is not laid out, which
        // would throw here.
        entries.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Polls until MainFragment, its entries child fragment with a view, and at least one laid-out
     * tile all exist; the array lets the lambda hand the fragment back.
     */
    private MainEntryFragment waitForEntries(MainActivity main) throws Exception {
        MainEntryFragment[] found = {null};
        waitFor(() -> {
            MainFragment home = find(main, MainFragment.class);
            Fragment f = home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.fragment_entries);
            found[0] = f instanceof MainEntryFragment && f.getView() != null ? (MainEntryFragment) f : null;
            return found[0] != null && found[0].mRecyclerView.getChildCount() > 0;
        });
        return found[0];
    }
}

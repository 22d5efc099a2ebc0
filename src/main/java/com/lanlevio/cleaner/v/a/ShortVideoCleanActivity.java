/*
 * Screen that finds and deletes short-video cache files. A background thread walks each video
 * record's folder under external storage into a new ItemStore, giving one store type to each
 * record that has files. The UI thread then swaps that store in and builds one group per type. The
 * groups and types lists stay index-aligned, because deletes remove groups without renumbering the
 * store's types. refresh reads each group's check state and checked size back from the store.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.db.RubbishDbHelper;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.model.cache.FileGroup;
import com.lanlevio.cleaner.model.cache.FileItem;
import com.lanlevio.cleaner.model.cache.ItemStore;
import com.lanlevio.cleaner.model.entity.RubbishEntity;
import com.lanlevio.cleaner.v.adapter.FileGroupAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Short-video clean: the video apps' cache folders come from the rubbish rules (content = a folder
 * relative to external storage). Each app's files are one item type of an ItemStore and one group
 * on screen; all start checked, and the checked files are deleted.
 */
public class ShortVideoCleanActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.elv_groups)
    ExpandableListView mListView;
    @BindView(R.id.btn_clean)
    TextView mBtnClean;

    /**
     * Replaced on the UI thread once the scan ends; until then it is empty, and the list shows
     * nothing.
     */
    private ItemStore store = new ItemStore();
    private final List<FileGroup> groups = new ArrayList<>();
    /** The store type of each shown group. */
    private final List<Integer> types = new ArrayList<>();
    private FileGroupAdapter adapter;

    public static void start(Activity activity, int scene) {
        Intent intent = new Intent(activity, ShortVideoCleanActivity.class);
        ClickActionExtras.putScene(intent, scene);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_clean;
    }

    @Override
    protected View getHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });
        mTvSummary.setText(R.string.video_scanning);
        // Group toggle: the list position is mapped to its store type before the store is changed.
        adapter = new FileGroupAdapter(this, groups, (position, checked) -> {
            store.setChecked(types.get(position), checked);
            refresh();
        });
        mListView.setAdapter(adapter);
        mBtnClean.setEnabled(false);
        mBtnClean.setOnClickListener(v -> deleteChecked());
        new Thread(() -> {
            // Filled on the scan thread and only published afterwards, so the UI thread never sees
            // a half-built store.
            final ItemStore found = new ItemStore();
            final List<String> names = new ArrayList<>();
            File base = Environment.getExternalStorageDirectory();
            for (RubbishEntity record : RubbishDbHelper.getVideoRecords()) {
                // Only records that yield files take a number, so types run 0..n-1 with no gaps.
                // For example, if record A is empty and records B and C have files, B gets 0 and C
                // gets 1.
                int type = names.size();
                // Empty content is skipped, because new File(base, "") would make the scan walk
                // all of external storage.
                if (!TextUtils.isEmpty(record.content) && collect(new File(base, record.content), type, found)) {
                    found.setChecked(type, true);
                    names.add(record.name);
                }
            }
            runOnUiThread(() -> {
                // If the screen closed during the scan, the results are dropped.
                if (!isDestroyed()) {
                    store = found;
                    for (int i = 0; i < names.size(); i++) {
                        // Right after the scan, each group's position equals its type.
                        types.add(i);
                        groups.add(new FileGroup(names.get(i), found.getItems(i)));
                    }
                    refresh();
                }
            });
        }, "short-video-scan").start();
    }

    /** Adds every file under dir as an item of that type; true when there was one. */
    private static boolean collect(File dir, int type, ItemStore out) {
        // listFiles returns null for a missing or unreadable path or a plain file, and such a path
        // counts as nothing found.
        File[] children = dir.listFiles();
        boolean any = false;
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Recurses into subfolders; only plain files become items, never the folders
                    // themselves.
                    any |= collect(child, type, out);
                } else {
                    out.add(new FileItem(type, child));
                    any = true;
                }
            }
        }
        return any;
    }

    private void refresh() {
        final long[] checkedSize = {0};
        for (int i = 0; i < groups.size(); i++) {
            final FileGroup group = groups.get(i);
            store.count(types.get(i), (count, size, itemsChecked) -> {
                group.setChecked(itemsChecked);
                checkedSize[0] += size;
            });
        }
        mTvSummary.setText(getString(R.string.video_summary, FileUtils.formatSize(store.getTotalSize())));
        mBtnClean.setEnabled(checkedSize[0] > 0);
        mBtnClean.setText(getString(R.string.clean_size, FileUtils.formatSize(checkedSize[0])));
        adapter.notifyDataSetChanged();
    }

    private void deleteChecked() {
        final long[] freed = {0};
        // Walks backwards so removing index i does not shift groups that have not been visited
        // yet.
        for (int i = groups.size() - 1; i >= 0; i--) {
            int type = types.get(i);
            store.delete(type, new ItemStore.ItemCallback() {
                @Override
                public void onItemDeleted(FileItem item) {
                }

                @Override
                public void onDeleted(long size) {
                    freed[0] += size;
                }
            });
            // Emptied groups are dropped together with their type entry to keep both lists
            // aligned.
            if (store.isEmpty(type)) {
                groups.remove(i);
                types.remove(i);
            }
        }
        // Reports the sum of the sizes delivered through onDeleted, then refreshes from the store.
        ToastUtils.show(getString(R.string.clean_done, FileUtils.formatSize(freed[0])));
        refresh();
    }
}

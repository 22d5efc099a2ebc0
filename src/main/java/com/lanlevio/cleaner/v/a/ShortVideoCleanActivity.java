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
import com.lanlevio.cleaner.function.event.CacheEvent;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.model.cache.FileGroup;
import com.lanlevio.cleaner.model.cache.FileItem;
import com.lanlevio.cleaner.model.entity.RubbishEntity;
import com.lanlevio.cleaner.v.adapter.FileGroupAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.event.EventBusHelper;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Short-video clean: the video apps' cache folders come from the rubbish rules (content = a folder
 * relative to external storage). One group per app that has files; all start checked, and the
 * checked files are deleted.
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

    private final List<FileGroup> groups = new ArrayList<>();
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
        adapter = new FileGroupAdapter(this, groups, (position, checked) -> {
            FileGroup group = groups.get(position);
            group.setChecked(checked);
            for (FileItem item : group.getItems()) {
                item.setChecked(checked);
            }
            refresh();
        });
        mListView.setAdapter(adapter);
        mBtnClean.setEnabled(false);
        mBtnClean.setOnClickListener(v -> deleteChecked());
        new Thread(() -> {
            final List<FileGroup> found = findGroups();
            runOnUiThread(() -> {
                if (!isDestroyed()) {
                    groups.addAll(found);
                    refresh();
                }
            });
        }, "short-video-scan").start();
    }

    private static List<FileGroup> findGroups() {
        List<FileGroup> result = new ArrayList<>();
        File base = Environment.getExternalStorageDirectory();
        for (RubbishEntity record : RubbishDbHelper.getVideoRecords()) {
            if (TextUtils.isEmpty(record.content)) {
                continue;
            }
            List<FileItem> items = new ArrayList<>();
            collect(new File(base, record.content), items);
            if (!items.isEmpty()) {
                FileGroup group = new FileGroup(record.name, items);
                group.setChecked(true);
                for (FileItem item : items) {
                    item.setChecked(true);
                }
                result.add(group);
            }
        }
        return result;
    }

    private static void collect(File dir, List<FileItem> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(new FileItem(child));
            }
        }
    }

    private long totalSize() {
        long total = 0;
        for (FileGroup group : groups) {
            total += group.getTotalSize();
        }
        return total;
    }

    private void refresh() {
        long checked = 0;
        for (FileGroup group : groups) {
            checked += group.getCheckedSize();
        }
        mTvSummary.setText(getString(R.string.video_summary, FileUtils.formatSize(totalSize())));
        mBtnClean.setEnabled(checked > 0);
        mBtnClean.setText(getString(R.string.clean_size, FileUtils.formatSize(checked)));
        adapter.notifyDataSetChanged();
    }

    private void deleteChecked() {
        long freed = 0;
        Iterator<FileGroup> groupIt = groups.iterator();
        while (groupIt.hasNext()) {
            FileGroup group = groupIt.next();
            Iterator<FileItem> it = group.getItems().iterator();
            while (it.hasNext()) {
                FileItem item = it.next();
                if (item.isChecked()) {
                    FileUtils.deleteFile(item.getPath());
                    item.setDeleted(true);
                    it.remove();
                    freed += item.getSize();
                }
            }
            if (group.getItems().isEmpty()) {
                groupIt.remove();
            }
        }
        EventBusHelper.post(new CacheEvent("key_main_entry_short_video", totalSize(), true));
        ToastUtils.show(getString(R.string.clean_done, FileUtils.formatSize(freed)));
        refresh();
    }
}

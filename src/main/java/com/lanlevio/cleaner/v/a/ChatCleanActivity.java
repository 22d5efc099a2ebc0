/*
 * Screen that scans WeChat or QQ files through a CacheCategory, shows the results as five
 * expandable groups, and deletes the checked ones. initView picks the category, wires the adapter
 * and the button, and starts the category's clean call. Its onFinished fills the groups through
 * showGroups. Every later change, such as a group toggle or a delete, ends in refreshGroups, which
 * reads each group's check state and checked size back from the category. List position i always
 * corresponds to GROUP_TYPES[i] and GROUP_TITLES[i].
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.function.scan.CleanListener;
import com.lanlevio.cleaner.model.cache.CacheCategory;
import com.lanlevio.cleaner.model.cache.FileGroup;
import com.lanlevio.cleaner.model.cache.FileItem;
import com.lanlevio.cleaner.model.cache.ItemStore;
import com.lanlevio.cleaner.model.cache.QqCategory;
import com.lanlevio.cleaner.model.cache.WeChatCategory;
import com.lanlevio.cleaner.v.adapter.FileGroupAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat (type 1) or QQ (type 2) clean: scans the app's cache, shows each group with its count and
 * size, and deletes the checked files. The cache group starts checked; an image opens in
 * PhotoViewActivity.
 */
public class ChatCleanActivity extends BaseActivity {
    /**
     * Parallel to GROUP_TITLES; the index is the group's position in the list.
     */
    private static final int[] GROUP_TYPES = {CleanListener.TYPE_CACHE, CleanListener.TYPE_IMAGE,
            CleanListener.TYPE_VOICE, CleanListener.TYPE_VIDEO, CleanListener.TYPE_FILE};
    private static final int[] GROUP_TITLES = {R.string.chat_group_cache, R.string.chat_group_image,
            R.string.chat_group_voice, R.string.chat_group_video, R.string.chat_group_file};

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.elv_groups)
    ExpandableListView mListView;
    @BindView(R.id.btn_clean)
    TextView mBtnClean;

    private CacheCategory category;
    private final List<FileGroup> groups = new ArrayList<>();
    private FileGroupAdapter adapter;

    /**
     * Opens with scene 0.
     */
    public static void start(Activity activity, int type) {
        start(activity, type, 0);
    }

    public static void start(Activity activity, int type, int scene) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra("type", type);
        ClickActionExtras.putScene(intent, scene);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_clean;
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
        // Only an explicit 2 selects QQ. A missing extra defaults to 1, and any other value also
        // gives WeChat.
        category = getIntent().getIntExtra("type", 1) == 2 ? new QqCategory() : new WeChatCategory();
        mTvSummary.setText(getString(R.string.chat_scanning, category.getTitle(this)));
        // Group checkbox: the position maps to its type, which is passed as both type arguments.
        // The screen is then refreshed from the category.
        adapter = new FileGroupAdapter(this, groups, (position, checked) -> {
            int type = GROUP_TYPES[position];
            category.setGroupChecked(type, type, checked);
            refreshGroups();
        });
        mListView.setAdapter(adapter);
        // Only children of the image group open the viewer. Returning true consumes clicks in
        // every group.
        mListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            if (GROUP_TYPES[groupPosition] == CleanListener.TYPE_IMAGE) {
                PhotoViewActivity.launch(this, adapter.getChild(groupPosition, childPosition).getPath());
            }
            return true;
        });
        // Stays disabled until the scan finishes and refreshGroups finds a checked size above 0.
        mBtnClean.setEnabled(false);
        mBtnClean.setOnClickListener(v -> deleteChecked());
        // Per-item and group-deleted callbacks are ignored; the groups are built only once, after
        // onFinished.
        category.clean(new CleanListener() {
            @Override
            public void onItemAdded(int type, FileItem item) {
            }

            @Override
            public void onGroupDeleted(int type) {
            }

            @Override
            public void onFinished() {
                // The scan may finish after the screen is closed; touching the views then is
                // skipped.
                if (!isDestroyed()) {
                    showGroups();
                }
            }
        });
    }

    /**
     * Builds one group for every type, using an empty list when the category has none, so
     * positions always line up with GROUP_TYPES.
     */
    private void showGroups() {
        groups.clear();
        for (int i = 0; i < GROUP_TYPES.length; i++) {
            List<FileItem> items = category.getItems(GROUP_TYPES[i], GROUP_TYPES[i]);
            groups.add(new FileGroup(getString(GROUP_TITLES[i]), items != null ? items : new ArrayList<>()));
        }
        // The cache group is preselected, so the button can be enabled right after the scan.
        category.setGroupChecked(CleanListener.TYPE_CACHE, CleanListener.TYPE_CACHE, true);
        refreshGroups();
    }

    /** Re-reads each group's check state and the checked total from the category. */
    private void refreshGroups() {
        // A one-element array so the countGroup callbacks can add to it.
        final long[] checkedSize = {0};
        for (int i = 0; i < groups.size(); i++) {
            final FileGroup group = groups.get(i);
            // Reset first, so a group whose countGroup never calls back shows as unchecked.
            group.setChecked(false);
            category.countGroup(GROUP_TYPES[i], GROUP_TYPES[i], (count, size, itemsChecked) -> {
                group.setChecked(itemsChecked);
                checkedSize[0] += size;
            });
        }
        // The summary shows the category's total size, while the button shows only the checked
        // size. For example, a 50 MB total with 10 MB checked gives 50 MB and 10 MB.
        mTvSummary.setText(getString(R.string.chat_summary, category.getTitle(this),
                FileUtils.formatSize(category.getTotalSize())));
        mBtnClean.setEnabled(checkedSize[0] > 0);
        mBtnClean.setText(getString(R.string.clean_size, FileUtils.formatSize(checkedSize[0])));
        adapter.notifyDataSetChanged();
    }

    private void deleteChecked() {
        final long[] freed = {0};
        for (int type : GROUP_TYPES) {
            final boolean[] any = {false};
            // A group is deleted only when countGroup reports a count above 0; empty groups are
            // skipped.
            category.countGroup(type, type, (count, size, itemsChecked) -> any[0] = count > 0);
            if (any[0]) {
                category.deleteGroup(type, type, new ItemStore.ItemCallback() {
                    @Override
                    public void onItemDeleted(FileItem item) {
                    }

                    @Override
                    public void onDeleted(long size) {
                        freed[0] += size;
                    }
                });
            }
        }
        // Shows the sum of the sizes reported through onDeleted, then re-reads the groups so sizes
        // and the button reflect what is left.
        ToastUtils.show(getString(R.string.clean_done, FileUtils.formatSize(freed[0])));
        refreshGroups();
    }
}

/*
 * Feeds an expandable list from a list of FileGroup: each group row shows its title, child count
 * and total size, and each child row a file name and size. The group check box reports taps to the
 * listener with the new state but does not change the group itself, so the caller must update the
 * group and notify the adapter. The list is held by reference, so changes to it show only after a
 * data-set notification.
 */
package com.lanlevio.cleaner.v.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.model.cache.FileGroup;
import com.lanlevio.cleaner.model.cache.FileItem;
import com.lib.common.utils.FileUtils;

import java.util.List;

/**
 * File groups with their count, size and check box; expanded, a group lists its files.
 */
public class FileGroupAdapter extends BaseExpandableListAdapter {

    public interface OnGroupCheckedListener {
        void onGroupChecked(int groupPosition, boolean checked);
    }

    private final Context context;
    private final List<FileGroup> groups;
    private final OnGroupCheckedListener listener;

    public FileGroupAdapter(Context context, List<FileGroup> groups, OnGroupCheckedListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    private View inflate(View convertView, int layout, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise a new one is inflated without attaching it
        // to the parent, since the list adds its rows itself.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.item_file_group, parent);
        FileGroup group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.tv_title)).setText(group.getTitle());
        ((TextView) view.findViewById(R.id.tv_size)).setText(context.getString(R.string.file_group_count,
                getChildrenCount(groupPosition), FileUtils.formatSize(group.getTotalSize())));
        CheckBox checkBox = view.findViewById(R.id.cb_checked);
        checkBox.setChecked(group.isChecked());
        // A click listener rather than a checked-change one, so the setChecked during binding does
        // not report; when onClick runs the box has already toggled, so isChecked is the new
        // state. It is replaced on every bind, so a recycled row reports its current group
        // position.
        checkBox.setOnClickListener(v -> listener.onGroupChecked(groupPosition, checkBox.isChecked()));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.item_file, parent);
        FileItem item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_size)).setText(FileUtils.formatSize(item.getSize()));
        return view;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<FileItem> items = getGroup(groupPosition).getItems();
        // Null items count as an empty group, which also keeps the list from asking getChild for
        // children of that group.
        return items == null ? 0 : items.size();
    }

    @Override
    public FileGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public FileItem getChild(int groupPosition, int childPosition) {
        // Only called for child positions below getChildrenCount, so getItems is not null here.
        return getGroup(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

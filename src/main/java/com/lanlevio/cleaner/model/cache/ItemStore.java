/*
 * Groups file items by their own type and keeps a running byte total that add raises and
 * deleteType lowers, so getTotalSize never rescans. Deletion and counting report through callbacks
 * rather than return values, and each callback runs before the method returns.
 */
package com.lanlevio.cleaner.model.cache;

import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemStore {
    private Map<Integer, List<FileItem>> items = new HashMap<>();
    private long totalSize;

    public interface ItemCallback {
        void onItemDeleted(FileItem item);
        void onDeleted(long size);
    }

    public interface CountCallback {
        void onCount(int count, long size, boolean itemsChecked);
    }

    public void add(FileItem item) {
        // Null items are dropped without touching the total.
        if (item == null) {
            return;
        }

        int type = item.getType();
        List<FileItem> list = items.get(type);
        if (list == null) {
            list = new ArrayList<>();
            items.put(type, list);
        }
        list.add(item);
        totalSize += item.getSize();
    }

    public List<FileItem> getItems(int type) {
        return items.get(type);
    }

    public void setChecked(int type, boolean checked) {
        List<FileItem> list = getItems(type);
        if (list != null) {
            for (FileItem item : list) {
                item.setChecked(checked);
            }
        }
    }

    public void deleteAll(ItemCallback callback) {
        // Walks the map's keys while deleteType shrinks only the lists, never the map, so the walk
        // stays valid; onDeleted fires once per type.
        for (Integer i : items.keySet()) {
            deleteType(i, callback, true);
        }
    }

    public void delete(int type, ItemCallback callback) {
        deleteType(type, callback, false);
    }

    // forced 为 true 时删除全部条目，否则只删除已勾选的
    public void deleteType(int type, ItemCallback callback, boolean forced) {
        List<FileItem> list = getItems(type);
        long deleted = 0;
        if (list != null) {
            Iterator<FileItem> it = list.iterator();
            while (it.hasNext()) {
                FileItem item = it.next();

                if (forced || item.isChecked()) {
                    // onItemDeleted runs before the file is removed, while the item still reads as
                    // not deleted.
                    if (callback != null) {
                        callback.onItemDeleted(item);
                    }
                    FileUtils.deleteFile(item.getPath());
                    item.setDeleted(true);
                    // The iterator's remove lets items be dropped mid-loop without a
                    // ConcurrentModificationException.
                    it.remove();

                    deleted += item.getSize();
                }
            }
            totalSize -= deleted;
        }

        // Fires even when the type has no list, reporting 0.
        if (callback != null) {
            callback.onDeleted(deleted);
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void count(int type, CountCallback callback) {
        List<FileItem> list = getItems(type);
        int count = 0;
        long size = 0;
        boolean itemsChecked = false;
        if (list != null) {
            for (FileItem item : list) {
                if (item.isChecked()) {
                    count++;
                    size += item.getSize();
                }
            }
            // True only when every item is checked and there is at least one: 3 of 3 gives true, 2
            // of 3 gives false, and an empty list gives false.
            itemsChecked = count > 0 && count == list.size();
        }

        if (callback != null) {
            callback.onCount(count, size, itemsChecked);
        }
    }

    public boolean isEmpty(int type) {
        List<FileItem> list = getItems(type);
        return list == null || list.isEmpty();
    }
}

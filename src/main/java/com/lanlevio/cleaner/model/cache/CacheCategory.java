/*
 * Collects the files that a subclass's scanner reports into one ItemStore per reported type, and
 * keeps running sizes for them. clean drives a scan through a wrapping listener that stores each
 * item before forwarding it. When the scan finishes, clean posts a CacheEvent through EventBus,
 * and the delete methods post it again with isClean true. Stores are keyed by the type passed to
 * onItemAdded, and inside each store items are keyed again by their own FileItem type, so several
 * methods take a category and a type.
 */
package com.lanlevio.cleaner.model.cache;

import android.content.Context;

import com.lanlevio.cleaner.function.event.CacheEvent;
import com.lanlevio.cleaner.function.scan.CleanListener;
import com.lanlevio.cleaner.function.scan.ItemListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CacheCategory {
    /**
     * Entries are created lazily by addItem. For a type with no entry, getSize returns 0, isEmpty
     * returns true and getItems returns null.
     */
    private Map<Integer, ItemStore> stores = new HashMap<>();

    public abstract String getTitle(Context context);

    public abstract int getType();

    public abstract void scan(CleanListener listener);

    public abstract String getName();

    /**
     * Each reported item is stored before the caller's listener sees it, so getSize already counts
     * that item when the caller's onItemAdded runs.
     */
    public void clean(final CleanListener listener) {
        scan(new CleanListener() {
            @Override
            public void onItemAdded(int type, FileItem item) {
                addItem(type, item);

                if (listener != null) {
                    listener.onItemAdded(type, item);
                }
            }

            @Override
            public void onGroupDeleted(int type) {
                if (listener != null) {
                    listener.onGroupDeleted(type);
                }
            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
                // The caller's onFinished runs first, then the event with isClean false.
                notifyChanged(false);
            }
        });
    }

    public long getTotalSize() {
        long size = 0;
        // Adds each store's running total, so the cost grows with the number of types, not the
        // number of files.
        for (Integer i : stores.keySet()) {
            size += getSize(i);
        }
        return size;
    }

    public ItemStore getItemStore(int type) {
        return stores.get(type);
    }

    public long getSize(int type) {
        ItemStore itemStore = getItemStore(type);
        return itemStore != null ? itemStore.getTotalSize() : 0;
    }

    private void addItem(int type, FileItem item) {
        ItemStore store = getItemStore(type);
        if (store == null) {
            store = new ItemStore();
            stores.put(type, store);
        }
        store.add(item);
    }

    public boolean isEmpty(int category, int type) {
        ItemStore store = getItemStore(category);
        return store != null ? store.isEmpty(type) : true;
    }

    public void deleteItems(List<Integer> types, final ItemListener listener) {
        // A local object holds the sum because the anonymous callback can only capture effectively
        // final locals; the final reference stays fixed while its field changes.
        class SizeAccumulator {
            long total;

            public void add(long v) {
                total += v;
            }

            public long getTotal() {
                return total;
            }
        }

        final SizeAccumulator accumulator = new SizeAccumulator();

        // Each listed type loses every item in its store, checked or not, and types with no store
        // are skipped. Example: stores holding 30 and 70 bytes give onDeleted(100).
        for (int type : types) {
            ItemStore itemStore = getItemStore(type);
            if (itemStore != null) {
                itemStore.deleteAll(new ItemStore.ItemCallback() {
                    @Override
                    public void onItemDeleted(FileItem item) {
                        if (listener != null) {
                            listener.onItem(item);
                        }
                    }

                    @Override
                    public void onDeleted(long size) {
                        accumulator.add(size);
                    }
                });
            }
        }

        if (listener != null) {
            listener.onDeleted(accumulator.getTotal());
        }

        notifyChanged(true);
    }

    // 通知首页入口缓存大小已变化
    private void notifyChanged(boolean isClean) {
        // Only types 1 and 2 map to a key, and any other type posts nothing. The event carries the
        // total across all stores after the change.
        String key = null;
        int type = getType();
        switch (type) {
            case 1:
                key = "key_main_entry_we_chat";
                break;
            case 2:
                key = "key_main_entry_qq";
                break;
        }
        if (key != null) {
            CacheEvent event = new CacheEvent(key, getTotalSize(), isClean);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Removes only the checked items of one type in the category's store. The event is posted even
     * when that store does not exist.
     */
    public void deleteGroup(int category, int type, ItemStore.ItemCallback callback) {
        ItemStore itemStore = getItemStore(category);
        if (itemStore != null) {
            itemStore.delete(type, callback);
        }

        notifyChanged(true);
    }

    /**
     * When the category has no store, the callback is never invoked.
     */
    public void countGroup(int category, int type, ItemStore.CountCallback callback) {
        ItemStore itemStore = getItemStore(category);
        if (itemStore != null) {
            itemStore.count(type, callback);
        }
    }

    public void setGroupChecked(int category, int type, boolean checked) {
        ItemStore itemStore = getItemStore(category);
        if (itemStore != null) {
            itemStore.setChecked(type, checked);
        }
    }

    public List<FileItem> getItems(int category, int type) {
        ItemStore itemStore = getItemStore(category);
        // Returns the store's own list, not a copy.
        return itemStore != null ? itemStore.getItems(type) : null;
    }
}

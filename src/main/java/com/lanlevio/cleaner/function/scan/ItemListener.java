/*
 * Callbacks for a delete: one per removed item, then one total.
 */
package com.lanlevio.cleaner.function.scan;

import com.lanlevio.cleaner.model.cache.FileItem;

/**
 * Progress of a delete: each removed item, then the total size removed.
 */
public interface ItemListener {
    void onItem(FileItem item);

    void onDeleted(long size);
}

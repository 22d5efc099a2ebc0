/*
 * Group types 0 to 4 that scanners attach to each file, and the callbacks one scan delivers.
 */
package com.lanlevio.cleaner.function.scan;

import com.lanlevio.cleaner.model.cache.FileItem;

/**
 * Receives a cache scan's files, one group type (an ItemStore type) per file.
 */
public interface CleanListener {
    int TYPE_CACHE = 0;
    int TYPE_IMAGE = 1;
    int TYPE_VOICE = 2;
    int TYPE_VIDEO = 3;
    int TYPE_FILE = 4;

    /**
     * ChatCacheScanner calls this once for each grouped file, always on the main thread.
     */
    void onItemAdded(int type, FileItem item);

    void onGroupDeleted(int type);

    void onFinished();
}

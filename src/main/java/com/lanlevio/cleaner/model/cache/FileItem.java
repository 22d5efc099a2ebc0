/*
 * Takes a snapshot of a file's absolute path, name, length and last-modified time when
 * constructed. It also carries a type number, which ItemStore uses as its grouping key, and the
 * checked and deleted flags that ItemStore reads and sets.
 */
package com.lanlevio.cleaner.model.cache;

import java.io.File;

public class FileItem {
    private String name;
    private String path;
    private long size;
    private long lastModified;
    private int type = 0;

    private boolean checked;
    private boolean deleted;

    /**
     * Uses type 0, the default group in ItemStore.
     */
    public FileItem(File file) {
        this(0, file);
    }

    public FileItem(int type, File file) {
        this.type = type;
        this.path = file.getAbsolutePath();
        // Read once, so later changes on disk are not reflected; a missing file gives 0 for both
        // length and time.
        this.size = file.length();
        this.lastModified = file.lastModified();
        this.name = file.getName();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

/*
 * Holds a titled list of file items, with its own checked and expanded flags for display. Sizes
 * are summed on each call rather than stored.
 */
package com.lanlevio.cleaner.model.cache;

import java.util.List;

public class FileGroup {
    private String title;
    private List<FileItem> items;
    /**
     * Kept apart from the items' own flags: setting it changes no item.
     */
    private boolean checked;
    private boolean expanded;

    public FileGroup(String title, List<FileItem> items) {
        this.title = title;
        this.items = items;
    }

    public List<FileItem> getItems() {
        return items;
    }

    public long getTotalSize() {
        // A null list counts as 0 bytes.
        if (items == null) {
            return 0;
        }
        long total = 0;
        for (FileItem i : items) {
            total += i.getSize();
        }
        return total;
    }

    /**
     * Counts only items whose own checked flag is set, whatever the group's flag is.
     */
    public long getCheckedSize() {
        long total = 0;
        for (FileItem i : items) {
            if (i.isChecked()) {
                total += i.getSize();
            }
        }
        return total;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

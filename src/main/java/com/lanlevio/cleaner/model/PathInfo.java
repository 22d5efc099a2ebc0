/*
 * Holds a file path with its size and a checked flag.
 */
package com.lanlevio.cleaner.model;

public class PathInfo {
    public String path;
    public long size;
    public boolean checked;

    public PathInfo(String path, long size, boolean checked) {
        this.path = path;
        this.size = size;
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Only path is compared, so List.contains or remove match an entry whatever its size or
        // flag.
        return o instanceof PathInfo && ((PathInfo) o).path.equals(this.path);
    }
}

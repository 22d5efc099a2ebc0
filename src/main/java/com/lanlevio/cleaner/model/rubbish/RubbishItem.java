/*
 * Holds one scan result: a display name, a file or folder and a byte size. It starts selected for
 * deletion.
 */
package com.lanlevio.cleaner.model.rubbish;

import java.io.File;

/**
 * One piece of junk found by the scan: a cache, residue or ad folder, or a single file.
 */
public class RubbishItem {

    private final String name;
    private final File path;
    /**
     * Protected so RubbishGroup can accumulate its children's sizes into it.
     */
    protected long size;
    /**
     * Starts true, so everything found is selected unless the user unchecks it.
     */
    protected boolean checked = true;

    public RubbishItem(String name, File path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public File getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

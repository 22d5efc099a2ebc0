/*
 * Wraps a PackageInfo with a selection flag, which callers can change through setSelected or the
 * public field.
 */
package com.lanlevio.cleaner.model;

import android.content.pm.PackageInfo;

public class PackageItem {
    public boolean selected;
    public PackageInfo packageInfo;

    public PackageItem(PackageInfo packageInfo, boolean selected) {
        this.packageInfo = packageInfo;
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Acts as a RubbishItem that contains other items. Its size is the sum of what was added, and
 * checking it checks every child.
 */
package com.lanlevio.cleaner.model.rubbish;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of junk (app caches, residue, ads, apk files, logs). As a RubbishItem it carries the
 * category's name while the scan is in that category.
 */
public class RubbishGroup extends RubbishItem {

    private final List<RubbishItem> items = new ArrayList<>();

    public RubbishGroup(String name) {
        // A group has no path and starts at size 0; it grows only through add.
        super(name, null, 0);
    }

    public void add(RubbishItem item) {
        items.add(item);
        // Adds the item's size once, at the moment it is added. Later size changes in the item are
        // not reflected, and adding the same item twice counts it twice.
        size += item.getSize();
    }

    public List<RubbishItem> getItems() {
        return items;
    }

    @Override
    public void setChecked(boolean checked) {
        // Passes the state down to every child, so the group and its items agree after a group
        // toggle. Toggling a single child does not change the group's flag.
        super.setChecked(checked);
        for (RubbishItem item : items) {
            item.setChecked(checked);
        }
    }
}

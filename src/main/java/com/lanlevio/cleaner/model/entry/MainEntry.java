/*
 * Holds one home-grid tile: fixed key and resources, plus a size and clean flag that are updated
 * later.
 */
package com.lanlevio.cleaner.model.entry;

/**
 * One tile of the home grid. size and clean come from the last CacheEvent for the key.
 */
public class MainEntry {
    public final String key;
    public final int titleRes;
    public final int iconRes;
    public final int subtitleRes;
    /**
     * Not final, because these two fields are overwritten whenever new cache results arrive for
     * the key.
     */
    public long size;
    public boolean clean;

    public MainEntry(String key, int titleRes, int iconRes, int subtitleRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.subtitleRes = subtitleRes;
    }
}

/*
 * Holds an icon resource, a title resource, summary text and an order value in public mutable
 * fields.
 */
package com.lanlevio.cleaner.model.cache;

public class DisplayInfo {
    public int iconRes;
    public int titleRes;
    public String summary;
    public int order;

    public DisplayInfo(int iconRes, int titleRes, String summary, int order) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.summary = summary;
        this.order = order;
    }
}

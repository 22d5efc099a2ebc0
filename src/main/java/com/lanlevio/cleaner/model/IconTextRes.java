/*
 * Pairs a drawable resource id with a string resource id in public mutable fields.
 */
package com.lanlevio.cleaner.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class IconTextRes {
    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;

    public IconTextRes(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}

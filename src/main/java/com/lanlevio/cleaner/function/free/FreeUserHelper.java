/*
 * Reads one boolean from a private preferences file; a missing file or key gives false.
 */
package com.lanlevio.cleaner.function.free;

import android.content.Context;

/**
 * Whether the user has bought the paid (VIP) tier. The answer comes from the stored purchase state;
 * no purchase flow exists in this app, so nothing stores one and the user counts as unpaid.
 */
public class FreeUserHelper {
    private static final String SP_NAME = "sp_name_purchase";
    private static final String KEY_VIP_PURCHASED = "sp_key_vip_purchased";

    public static boolean isVip(Context context) {
        // Nothing here writes this key, so the result stays false until some other code stores
        // true under it.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_VIP_PURCHASED, false);
    }
}

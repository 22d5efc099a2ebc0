/*
 * Gives a per-install user id, generated once and kept in a named preferences file, and the
 * current date as a text day key.
 */
package com.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The local user: a stable id made once and kept in preferences, and today's date key.
 */
public class AccountUtils {

    private static final String KEY_USER_ID = "sp_key_local_user_id";

    /** Today as yyyy-MM-dd in the device's time zone. */
    public static String getToday() {
        // A new SimpleDateFormat is built on each call because instances are not thread-safe;
        // Locale.US keeps the digits Western whatever the user's language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A random id without hyphens, created on first call and kept afterwards. */
    public static synchronized String getUserId() {
        PreferenceHelper prefs = PreferenceHelper.getInstance("cleaner_cache");
        String id = prefs.getString(KEY_USER_ID);
        // A missing key reads as "", so an empty value means no id was stored yet; synchronized
        // keeps two first calls from creating and storing different ids.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.putString(KEY_USER_ID, id);
        }
        return id;
    }
}

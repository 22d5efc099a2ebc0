/*
 * Joins any number of parts with " | " and writes them as one debug line under the tag.
 */
package com.lib.common.utils;

import android.util.Log;

/**
 * Debug log: the parts are joined with " | " under the tag.
 */
public class LogUtils {

    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        // A null array logs an empty message; null elements print as "null".
        if (parts != null) {
            for (Object part : parts) {
                // The separator goes only between parts: ("a", 1) logs "a | 1".
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(part);
            }
        }
        Log.d(tag, sb.toString());
    }
}

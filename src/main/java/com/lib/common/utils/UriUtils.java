/*
 * Builds content URIs for files through the FileProvider registered under the package name plus a
 * caller-given suffix.
 */
package com.lib.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// uris for files, through the app's FileProvider (authority = package name + suffix).
 */
public class UriUtils {

    public static Uri fromFile(Context context, File file, String authoritySuffix) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + authoritySuffix, file);
    }
}

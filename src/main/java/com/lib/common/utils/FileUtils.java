/*
 * Recursive deletion of files and directories, and byte counts as readable size text.
 */
package com.lib.common.utils;

import java.io.File;
import java.util.Locale;

/**
 * File deletion and size text.
 */
public class FileUtils {

    /** Deletes a file or a whole directory tree; true when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        // A null path reports failure, while a null or missing File counts as already gone.
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles answers null on an I/O error; the directory's delete below then fails if
        // entries remain.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child left behind makes the parent's delete return
                // false, which reports the partial failure.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Bytes as "512B", "1.50KB", "20.00MB", "1.25GB" (1024 steps). */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Floating division keeps the fraction: 1536 bytes is 1.5 KB, printed "1.50KB". Locale.US
        // forces a dot as the decimal separator.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}

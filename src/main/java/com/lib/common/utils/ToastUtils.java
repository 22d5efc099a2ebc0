/*
 * Short toast built on the application context, so callers need no activity reference.
 */
package com.lib.common.utils;

import android.widget.Toast;

import com.lib.common.base.BaseApplication;

/**
 * Short toast on the application context.
 */
public class ToastUtils {

    public static void show(String text) {
        // Toast.show needs a thread with a Looper, in practice the main thread.
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}

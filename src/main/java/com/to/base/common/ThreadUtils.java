/*
 * Tells whether the calling thread is the main thread by comparing Loopers.
 */
package com.to.base.common;

import android.os.Looper;

/**
 * Thread checks.
 */
public class ThreadUtils {

    public static boolean isMainThread() {
        // A thread without a Looper gets null here and so answers false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

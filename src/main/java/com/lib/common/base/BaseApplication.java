/*
 * onCreate stores the instance in a static field; getInstance returns null if called before that.
 */
package com.lib.common.base;

import android.app.Application;

/**
 * Application base: keeps the running instance for code that has no context of its own.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

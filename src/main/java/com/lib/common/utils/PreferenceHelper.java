/*
 * Caches one helper per preferences-file name in a static map and opens the SharedPreferences
 * lazily through the application instance. Reads fall back to "", 0 or 0L unless a default is
 * given. Writes go through apply, which updates memory at once and disk later, so a read right
 * after a put already sees the new value.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPreferences file per name, opened on the application context. Missing keys answer
 * "" / 0 / 0L unless a default is given.
 */
public class PreferenceHelper {

    /**
     * Guarded by the synchronized getInstance; entries are never removed, so a name maps to one
     * helper for the life of the process.
     */
    private static final Map<String, PreferenceHelper> INSTANCES = new HashMap<>();

    private final String name;
    /**
     * Not synchronized. Two threads on first use may both open it, but getSharedPreferences hands
     * back the same object for a name.
     */
    private SharedPreferences prefs;

    private PreferenceHelper(String name) {
        this.name = name;
    }

    public static synchronized PreferenceHelper getInstance(String name) {
        PreferenceHelper helper = INSTANCES.get(name);
        if (helper == null) {
            helper = new PreferenceHelper(name);
            INSTANCES.put(name, helper);
        }
        return helper;
    }

    // Opened on first use, so a static field may hold the helper before the application starts.
    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putString(String key, String value) {
        // apply reports no failure, and nothing here waits for the disk write.
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}

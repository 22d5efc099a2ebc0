/*
 * Immutable event that carries one function's entry key from a finished screen to MainActivity.
 */
package com.lanlevio.cleaner.function.event;

/**
 * Posted when a function screen finishes; entryType is the key of that function
 * (e.g. "key_main_entry_speedup"). MainActivity answers with the permission or function guide.
 */
public class EntryEvent {
    public final String entryType;

    public EntryEvent(String entryType) {
        this.entryType = entryType;
    }
}

/*
 * Immutable event for one home tile, identified by key, that carries a byte count and a done flag.
 */
package com.lanlevio.cleaner.function.event;

/**
 * A home entry's cache changed: the tile of {@code key} now has {@code size} bytes to clean, or is
 * done when {@code isClean}.
 */
public class CacheEvent {
    public final String key;
    public final long size;
    /**
     * A scan without a listener posts its total here with this flag false.
     */
    public final boolean isClean;

    public CacheEvent(String key, long size, boolean isClean) {
        this.key = key;
        this.size = size;
        this.isClean = isClean;
    }
}

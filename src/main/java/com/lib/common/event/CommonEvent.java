/*
 * Immutable EventBus message pairing a numeric id with an optional payload; subscribers tell
 * messages apart by the id and cast the data themselves.
 */
package com.lib.common.event;

/**
 * An EventBus message: a numeric id and an optional payload.
 */
public class CommonEvent {

    private final int id;
    private final Object data;

    public CommonEvent(int id) {
        // Delegates to the two-argument constructor, so getData() answers null for id-only events.
        this(id, null);
    }

    public CommonEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}

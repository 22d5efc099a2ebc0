/*
 * Static shortcuts over the process-wide default EventBus. register and unregister check
 * isRegistered first, so repeated calls from lifecycle callbacks do nothing instead of reaching
 * EventBus's own handling of double registration.
 */
package com.lib.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Shortcuts over the default EventBus. Registering twice is ignored.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        // The bus keeps the last sticky event of each type, so a subscriber registered later still
        // receives it.
        EventBus.getDefault().postSticky(event);
    }
}

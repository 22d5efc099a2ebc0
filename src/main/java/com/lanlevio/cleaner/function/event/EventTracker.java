/*
 * Builds one analytics event in steps: create names it, put and its two shortcuts add string
 * properties, and report passes the name and the collected JSON to the Sensors singleton.
 */
package com.lanlevio.cleaner.function.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.sensors.SensorsAnalytics;

/**
 * One analytics event: a name and string properties ("value", "extra_value" and free keys),
 * handed to Sensors on report().
 */
public class EventTracker {

    private final String event;
    private final JSONObject properties = new JSONObject();

    private EventTracker(String event) {
        this.event = event;
    }

    public static EventTracker create(String event) {
        return new EventTracker(event);
    }

    public EventTracker put(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
            // a null key is dropped
        }
        // Returning this lets calls chain, as in create(name).setValue(v).report().
        return this;
    }

    public EventTracker setValue(String value) {
        return put("value", value);
    }

    public EventTracker setExtraValue(String extraValue) {
        return put("extra_value", extraValue);
    }

    /**
     * Each call tracks the event again with the properties as they are at that moment, so calling
     * it twice records two events.
     */
    public void report() {
        SensorsAnalytics.getInstance().track(event, properties);
    }
}

/*
 * Turns an AdError into a failed ad_show_error analytics event; a null error sends nothing.
 */
package com.to.external;

import app.analytics.sensors.AdTrackEventBuilder;
import app.analytics.sensors.SensorsAnalytics;

import adcore.sdk.model.AdError;

/**
 * Reports an ad that failed to load or show as a failed ad event.
 */
public class AdErrorHandler {

    public static final String EVENT_AD_SHOW_ERROR = "ad_show_error";

    public static void handle(AdError error) {
        if (error == null) {
            return;
        }
        // Code and message are joined as "code:message", so code 5 with "timeout" gives
        // "5:timeout". No ad id or position id is attached.
        SensorsAnalytics.getInstance().trackAd(new AdTrackEventBuilder()
                .setEventName(EVENT_AD_SHOW_ERROR)
                .setSucceed(false)
                .setErrorDetail(error.getCode() + ":" + error.getMessage())
                .build());
    }
}

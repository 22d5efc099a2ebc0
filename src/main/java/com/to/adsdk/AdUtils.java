/*
 * Helpers for ad analytics: a random request id without hyphens, and reporting an ErrorReport as a
 * failed ad event under a fixed event name.
 */
package com.to.adsdk;

import com.to.tosdk.ErrorReport;

import java.util.UUID;

import app.analytics.sensors.AdTrackEventBuilder;
import app.analytics.sensors.SensorsAnalytics;

public class AdUtils {

    public static final String EVENT_AD_ERROR = "ad_error";

    /**
     * A new id for each ad request, so the events of one request can be told apart.
     */
    public static String createRequestId() {
        // Gives 32 hex characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Sends the error as a failed ad event to analytics.
     */
    public static void reportError(ErrorReport report) {
        // A null report sends nothing.
        if (report == null) {
            return;
        }
        // The request id goes into the ad id field and the error code into the error detail, so
        // the failure can be matched to its request.
        SensorsAnalytics.getInstance().trackAd(new AdTrackEventBuilder()
                .setEventName(EVENT_AD_ERROR)
                .setSucceed(false)
                .setErrorDetail(report.getErrorCode())
                .setAdId(report.getRequestId())
                .setPositionId(report.getPositionId())
                .build());
    }
}

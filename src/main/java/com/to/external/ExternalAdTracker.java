/*
 * Reports a click on an ad to analytics, tied to the ad's request.
 */
package com.to.external;

import app.analytics.sensors.AdTrackEventBuilder;
import app.analytics.sensors.SensorsAnalytics;

import adcore.sdk.model.AdInfo;

/**
 * Reports a click on an ad as an ad event of its request.
 */
public class ExternalAdTracker {

    public static final String EVENT_AD_CLICK = "ad_click";

    public static void report(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        // The request id goes into the ad id field and the AdInfo's app id into the third-party id
        // field; a null AdInfo sends nothing.
        SensorsAnalytics.getInstance().trackAd(new AdTrackEventBuilder()
                .setEventName(EVENT_AD_CLICK)
                .setAdId(adInfo.getRequestId())
                .setThirdAdId(adInfo.getAppId())
                .build());
    }
}

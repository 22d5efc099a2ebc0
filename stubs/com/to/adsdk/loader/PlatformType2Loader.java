/*
 * Stand-in for the ad network of platform type "2" (its SDK is not available here): every
 * request is answered with no fill.
 */
package com.to.adsdk.loader;

public class PlatformType2Loader extends NoFillLoader {

    private PlatformType2Loader() {
        super(2);
    }

    public static PlatformType2Loader create() {
        return new PlatformType2Loader();
    }
}

/*
 * Stand-in for the ad network of platform type "5" (its SDK is not available here): every
 * request is answered with no fill.
 */
package com.to.adsdk.loader;

public class PlatformType5Loader extends NoFillLoader {

    private PlatformType5Loader() {
        super(5);
    }

    public static PlatformType5Loader create() {
        return new PlatformType5Loader();
    }
}

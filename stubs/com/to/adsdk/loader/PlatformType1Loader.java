/*
 * Stand-in for the ad network of platform type "1" (its SDK is not available here): every
 * request is answered with no fill.
 */
package com.to.adsdk.loader;

public class PlatformType1Loader extends NoFillLoader {

    private PlatformType1Loader() {
        super(1);
    }

    public static PlatformType1Loader create() {
        return new PlatformType1Loader();
    }
}

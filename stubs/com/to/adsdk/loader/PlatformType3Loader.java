/*
 * Stand-in for the ad network of platform type "3" (its SDK is not available here): every
 * request is answered with no fill.
 */
package com.to.adsdk.loader;

public class PlatformType3Loader extends NoFillLoader {

    private PlatformType3Loader() {
        super(3);
    }

    public static PlatformType3Loader create() {
        return new PlatformType3Loader();
    }
}

/*
 * Immutable event that pairs an ad scene with a width; the one-argument constructor delegates to
 * the other with a width of 0.
 */
package com.lanlevio.cleaner.function.event;

import com.lanlevio.cleaner.constant.AdScene;

/**
 * Asks MainActivity to preload the native ad of a scene; adWidth is the ad width in px (0: default).
 */
public class AdBannerEvent {
    public final AdScene adScene;
    public final int adWidth;

    public AdBannerEvent(AdScene adScene) {
        // Passing 0 leaves the width to the default, as the class comment says.
        this(adScene, 0);
    }

    public AdBannerEvent(AdScene adScene, int adWidth) {
        this.adScene = adScene;
        this.adWidth = adWidth;
    }
}

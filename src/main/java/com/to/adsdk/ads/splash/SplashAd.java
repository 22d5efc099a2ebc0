/*
 * A splash ad already loaded by a platform; show draws it into the caller's container.
 */
package com.to.adsdk.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A loaded splash ad of a platform, drawn into the given container when shown.
 */
public interface SplashAd {

    void show(Activity activity, ViewGroup container);
}

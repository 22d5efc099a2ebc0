/*
 * A loaded native ad that AdManager.loadNativeAd passes to NativeAdListener.onAdLoaded. The screen
 * renders it with attach and forwards its lifecycle to resume, pause and destroy.
 */
package app.ads.sdk.nativead;

import android.app.Activity;

/**
 * A loaded native ad of a platform. attach renders it for the activity; the view then reaches
 * NativeAdListener.onAdShow. It follows the activity's resume, pause and destroy.
 */
public interface NativeAd {

    void attach(Activity activity);

    void resume();

    void pause();

    void destroy();
}

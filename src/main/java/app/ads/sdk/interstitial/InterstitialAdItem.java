/*
 * A loaded interstitial that AdManager.loadInterstitial passes to AdLoadListener.onAdLoaded. The
 * screen calls show with the activity the ad is drawn over.
 */
package app.ads.sdk.interstitial;

import android.app.Activity;

/**
 * A loaded interstitial (picture or video) ad of a platform, shown over the given activity.
 */
public interface InterstitialAdItem {

    void show(Activity activity);
}

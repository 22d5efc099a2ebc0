/*
 * One platform's adapter. load, preload and show report through LoadCallback, while showSplash
 * draws into a container and reports through AdListener.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.loader.callback.LoadCallback;

/**
 * One ad platform: loads, preloads and shows the ad an AdConfig's current response names.
 */
public interface AdLoader {

    void load(Context context, AdConfig adConfig, LoadCallback callback);

    void preload(Context context, AdConfig adConfig, LoadCallback callback);

    /**
     * show uses the same LoadCallback as loading, so its outcome arrives as onLoaded or
     * onLoadFailed.
     */
    void show(Context context, AdConfig adConfig, LoadCallback callback);

    void showSplash(Activity activity, AdConfig adConfig, ViewGroup container, AdListener listener);
}

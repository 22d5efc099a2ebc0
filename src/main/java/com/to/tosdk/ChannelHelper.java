/*
 * Reads the shipped channel strings from resources. Attribution listeners are answered
 * synchronously with an organic result built from the shipped channel.
 */
package com.to.tosdk;

import android.content.Context;

import com.dm.supercleaner.R;

import com.lib.common.base.BaseApplication;

/**
 * The app's distribution channel (shipped with the app) and the ad attribution of this install.
 */
public class ChannelHelper {

    /**
     * Receives the first channel, the current channel, the ad media and the union site; the last
     * two may be null.
     */
    public interface AdInfoListener {
        void onAdInfo(String firstChannel, String channel, String adMedia, String unionSite);
    }

    public static String getChannel(Context context) {
        // Read from resources on every call; nothing is cached.
        return context.getString(R.string.sdk_channel);
    }

    public static String getChannelClientSmall(Context context) {
        return context.getString(R.string.sdk_channel_client_small);
    }

    /**
     * No ad attribution reaches this app, so the install is organic: the listener learns at once
     * that its first channel and channel are the shipped one, with no ad media or union site.
     */
    public static void addAdInfoListener(AdInfoListener listener) {
        // A null listener is ignored.
        if (listener == null) {
            return;
        }
        String channel = getChannel(BaseApplication.getInstance());
        // Runs on the caller's thread before addAdInfoListener returns; the listener is not kept
        // for any later update.
        listener.onAdInfo(channel, channel, null, null);
    }
}

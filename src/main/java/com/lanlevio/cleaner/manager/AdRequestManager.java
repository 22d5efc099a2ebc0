/*
 * Reports how fast the current network is by reading the connectivity service through the
 * application instance. There is no state beyond one shared instance.
 */
package com.lanlevio.cleaner.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.lib.common.base.BaseApplication;

/**
 * Network facts the ad and optimize screens ask for.
 */
public class AdRequestManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AdRequestManager INSTANCE = new AdRequestManager();

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * The active network's estimated downstream bandwidth in kbit/s, 0 without a connected network.
     */
    public double getNetSpeed() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        Network network = null;
        // From API 23 the system's active network is used. Before that, the first network
        // reporting itself connected is taken, in the order getAllNetworks returns them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            network = cm.getActiveNetwork();
        } else {
            for (Network candidate : cm.getAllNetworks()) {
                NetworkInfo info = cm.getNetworkInfo(candidate);
                if (info != null && info.isConnected()) {
                    network = candidate;
                    break;
                }
            }
        }
        // Both a missing network and missing capabilities fall through to 0, so callers cannot
        // tell no connection apart from an unknown speed.
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps();
    }
}

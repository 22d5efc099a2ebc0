/*
 * Reads every ad switch and limit on demand through res(), which the other config classes in this
 * package share. Nothing is stored, so each getter returns what the shipped resources hold at the
 * time of the call.
 */
package app.ads.core.config;

import android.content.res.Resources;

import com.dm.supercleaner.R;
import com.lib.common.base.BaseApplication;

/**
 * The ad SDK's remote switches. The server is not here: they are read from the settings shipped
 * with the app (res/values/sdk.xml).
 */
public class SdkConfigManager {

    /**
     * The splash shown when the user comes back to the app: on or off, and the least seconds
     * between two of them.
     */
    public static class WithdrawConfig {
        public boolean splashEnabled;
        public int splashInterval;
    }

    /**
     * Package-private so only the config classes here share it. It dereferences
     * BaseApplication.getInstance() directly, so it must not run before the application object
     * exists.
     */
    static Resources res() {
        return BaseApplication.getInstance().getResources();
    }

    public static WithdrawConfig getWithdrawConfig() {
        // Builds a new WithdrawConfig on each call. SdkInitializer.init passes splashInterval to
        // setIntervalSeconds, so the value is read as seconds.
        WithdrawConfig config = new WithdrawConfig();
        config.splashEnabled = res().getBoolean(R.bool.sdk_withdraw_splash_enabled);
        config.splashInterval = res().getInteger(R.integer.sdk_withdraw_splash_interval);
        return config;
    }

    public static boolean isDoubleSplash() {
        return res().getBoolean(R.bool.sdk_double_splash);
    }

    public static boolean isExternalAdEnabled() {
        return res().getBoolean(R.bool.sdk_external_ad_enabled);
    }

    public static boolean isExitAdEnabled() {
        return res().getBoolean(R.bool.sdk_exit_ad_enabled);
    }

    public static boolean isFlowInfoEnabled() {
        return res().getBoolean(R.bool.sdk_flow_info_enabled);
    }

    public static boolean isInterstitialAdEnabled() {
        return res().getBoolean(R.bool.sdk_interstitial_ad_enabled);
    }

    public static int getInterstitialShowCount() {
        // Read with getInteger, so the resource must be an integer; otherwise Resources throws.
        return res().getInteger(R.integer.sdk_interstitial_show_count);
    }

    /** Minutes between two interstitials. */
    public static int getInterstitialLimit() {
        return res().getInteger(R.integer.sdk_interstitial_limit);
    }
}

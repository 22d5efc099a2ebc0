/*
 * Sets up the ad SDK through two methods on one singleton. init() builds the SdkConfig once from
 * the withdraw splash settings, the channel, the device id and the package name. start() runs init
 * and then, only once and only if the config is enabled, makes AdManager preload every remembered
 * scene again. Both methods lock the same instance, so they cannot interleave.
 */
package app.ads.sdk;

import com.lanlevio.cleaner.constant.DeviceIdProvider;
import com.lib.common.base.BaseApplication;
import com.to.tosdk.ChannelHelper;
import com.to.tosdk.SdkConfig;

import app.ads.core.config.SdkConfigManager;

/**
 * Sets the ad SDK up from the shipped settings (init) and starts its work (start): the ads
 * preloaded so far are asked for again.
 */
public class SdkInitializer {

    private SdkConfig config;
    private boolean started;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init() {
        // A non-null config marks init as done, so later calls return at once. If building throws,
        // config stays null and the next call tries again.
        if (config != null) {
            return;
        }
        BaseApplication app = BaseApplication.getInstance();
        SdkConfigManager.WithdrawConfig withdraw = SdkConfigManager.getWithdrawConfig();
        SdkConfig.Builder builder = new SdkConfig.Builder()
                .setEnableSplash(withdraw.splashEnabled)
                .setIntervalSeconds(withdraw.splashInterval)
                .setEnableStatement(true);
        builder.channel = ChannelHelper.getChannel(app);
        builder.channelId = ChannelHelper.getChannelClientSmall(app);
        builder.deviceId = DeviceIdProvider.getDeviceId(app);
        builder.appKey = app.getPackageName();
        config = builder.build();
    }

    public synchronized void start() {
        // Because start() calls init first, it works even when init() was never called on its own.
        init();
        // started is set only after the enabled check passes. With a disabled config it stays
        // false, and every start() returns here.
        if (started || !config.isEnabled) {
            return;
        }
        started = true;
        AdManager.getInstance().refresh();
    }

    private static final class Holder {
        static final SdkInitializer INSTANCE = new SdkInitializer();
    }
}

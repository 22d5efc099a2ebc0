/*
 * Reads the external guide switch and the charging popup switch from the app's resources through
 * SdkConfigManager.res(). Each getPopupConfig call builds a fresh PopupConfig, so a caller
 * changing it affects no one else.
 */
package app.ads.core.config;

import com.dm.supercleaner.R;

/**
 * The switch of the guides outside the app and the charging popup's settings.
 */
public class ExternalGuideState {

    public static boolean isEnabled() {
        return SdkConfigManager.res().getBoolean(R.bool.sdk_external_guide_enabled);
    }

    public static SuperExternalGuideConfig.PopupConfig getPopupConfig() {
        SuperExternalGuideConfig.PopupConfig config = new SuperExternalGuideConfig.PopupConfig();
        config.enable = SdkConfigManager.res().getBoolean(R.bool.sdk_charging_popup_enabled);
        return config;
    }
}

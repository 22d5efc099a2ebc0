/*
 * Holder of nested guide settings; ExternalGuideState.getPopupConfig fills its PopupConfig.
 */
package app.ads.core.config;

/**
 * Settings of the guides shown outside the app.
 */
public class SuperExternalGuideConfig {

    /** The charging popup. */
    public static class PopupConfig {
        public boolean enable;
    }
}

/*
 * Holds SDK settings as public mutable fields, filled either directly or through the nested
 * Builder. Builder setters return the builder so calls can be chained. build() copies every
 * builder field into a fresh SdkConfig. Builder fields that are private and have no setter keep
 * their builder defaults. Public builder fields such as channelId or secretKey can be assigned
 * directly before build().
 */
package com.to.tosdk;

import androidx.annotation.DrawableRes;

/**
 * SDK 配置类
 */
public class SdkConfig {

    /**
     * Starts as an empty string rather than null, but a config made by build() takes the builder's
     * value instead, which is null unless setServerUrl was called.
     */
    public String serverUrl = "";

    public String token;

    public String channelId;

    public String deviceId;

    public String userId;

    public String secretKey;

    public String channel;

    public String appKey;

    public String extraData;

    public String title;

    public String subtitle;

    public String url;

    public String countryCode;

    public String language;

    public String region;


    /**
     * Filled by Builder.setIntervalSeconds, the only builder setter that touches it.
     */
    public int timeoutSeconds;

    public boolean enableLog;

    public boolean enableSplash;

    public boolean enableStatement;

    /**
     * 图标 ID
     */
    @DrawableRes
    public int iconResId = -1;

    public String versionName;

    public int versionCode;

    public int orientation;

    /**
     * Defaults to true both here and in Builder, and build() copies the builder's value, so built
     * configs start enabled.
     */
    public boolean isEnabled = true;

    /**
     * 0 when SdkConfig is constructed directly; a config from build() carries the builder's
     * default of 10000 instead.
     */
    public float maxAmount;


    /**
     * 构建者模式，用于创建 SdkConfig 实例
     */
    public static class Builder {
        /**
         * These four fields and secretKey are public, so callers assign them straight on the
         * builder. The remaining fields are private and change only through the setters below,
         * otherwise keeping their defaults.
         */
        public String channelId;
        public String deviceId;
        public String channel;
        public String appKey;

        private String userId;
        public String secretKey;
        private String serverUrl;
        private String extraData;
        private boolean enableLog;
        private boolean enableSplash;
        private boolean enableStatement;
        private String token;

        private String title;
        private String subtitle;
        private String url;
        private String countryCode;
        private String language;
        private String region;

        private int timeoutSeconds;
        private @DrawableRes
        int iconResId = -1;
        private String versionName;
        private int versionCode;
        private int orientation;
        private boolean isEnabled = true;
        private float maxAmount = 10000;

        /**
         * The value lands in timeoutSeconds, and build() copies it to SdkConfig.timeoutSeconds.
         */
        public Builder setIntervalSeconds(int interval) {
            this.timeoutSeconds = interval;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setEnableSplash(boolean enableSplash) {
            this.enableSplash = enableSplash;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setEnableStatement(boolean enableStatement) {
            this.enableStatement = enableStatement;
            return this;
        }


        /**
         * Makes a new SdkConfig on each call, so one builder can produce several configs. Every
         * builder field is copied, nulls included, which replaces SdkConfig's own defaults; for
         * example serverUrl's empty string becomes null when no server URL was set.
         */
        public SdkConfig build() {
            SdkConfig config = new SdkConfig();
            config.serverUrl = this.serverUrl;
            config.enableLog = this.enableLog;
            config.enableSplash = this.enableSplash;
            config.iconResId = this.iconResId;
            config.versionName = this.versionName;
            config.isEnabled = this.isEnabled;
            config.timeoutSeconds = this.timeoutSeconds;
            config.title = this.title;
            config.subtitle = this.subtitle;
            config.url = this.url;
            config.countryCode = this.countryCode;
            config.language = this.language;
            config.region = this.region;
            config.token = this.token;
            config.channelId = this.channelId;
            config.deviceId = this.deviceId;
            config.maxAmount = this.maxAmount;
            config.secretKey = this.secretKey;
            config.channel = this.channel;
            config.appKey = this.appKey;
            config.userId = this.userId;
            config.extraData = this.extraData;
            config.enableStatement = this.enableStatement;
            config.versionCode = this.versionCode;
            config.orientation = this.orientation;
            return config;
        }

    }
}

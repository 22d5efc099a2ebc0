/*
 * Immutable value for one ad-server answer. Only the platform type is normalised; the display
 * fields are returned exactly as given.
 */
package com.to.base.network2;

/**
 * One answer of the ad server for an ad position: which platform serves it and what it shows.
 */
public class AdResponse {

    private final String adPlatformType;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String largeImageUrl;
    private final String smallImageUrl;

    public AdResponse(String adPlatformType, String title, String description, String iconUrl,
                      String largeImageUrl, String smallImageUrl) {
        this.adPlatformType = adPlatformType;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.largeImageUrl = largeImageUrl;
        this.smallImageUrl = smallImageUrl;
    }

    public String getAdPlatformType() {
        // Null becomes "", so callers can call equals on the result without a null check.
        return adPlatformType == null ? "" : adPlatformType;
    }

    public String getTitle() {
        // This and the other display getters return the stored value unchanged, null included.
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }
}

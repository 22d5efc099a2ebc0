/*
 * Holds the settings for one ad placement plus a queue of cached ad responses, one of which is
 * current at a time. Builder copies the settings, takes its own copy of the responses cached for
 * the position id, and polls the first of them into currentResponse. The title, image,
 * platform-type and similar getters read that current response and fall back to an empty string
 * when there is none. AdManager calls loadNextResponse to move on when no loader matches the
 * current platform type.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.to.adsdk.ads.source.model.AdSource;
import com.to.base.network2.AdResponse;

import java.util.LinkedList;

import adcore.sdk.config.store.ResponseCache;
import adcore.sdk.config.store.UserTypeProvider;

public class AdConfig {

    private String sceneId;
    private int width;
    private int height;
    private boolean reuse;
    private String appId;
    private String requestId;
    private String positionId;


    private int maxLoadCount;
    private int timeout;
    private AdSource adSource;
    /**
     * Public, and copyFrom hands over this same list object, so polling through either config
     * consumes entries for both.
     */
    public LinkedList<AdResponse> responseQueue;
    public AdResponse currentResponse;

    /**
     * Each instance gets a fresh request id, including those made by Builder; copyFrom may
     * overwrite it later.
     */
    public AdConfig() {
        requestId = AdUtils.createRequestId();
    }


    private void initResponse() {
        loadNextResponse();
    }

    /**
     * Removes the head of the queue and makes it current. With a null or empty queue it returns
     * false and keeps the previous current response.
     */
    private boolean pollResponse() {
        if (responseQueue == null || responseQueue.isEmpty()) {
            return false;
        }
        AdResponse response = responseQueue.poll();
        if (response != null) {
            currentResponse = response;
            return true;
        }
        return false;


    }

    public boolean isReuse() {
        return reuse;
    }

    /**
     * True only when the current response's type matches one of two fixed codes. With no current
     * response the type is empty, so the result is false.
     */
    public boolean isDirectAd() {
        return "1".equals(getAdPlatformType()) || "4".equals(getAdPlatformType());
    }


    public String getSceneId() {
        return sceneId;
    }

    public String getAppId() {
        return appId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPositionId() {
        return positionId;
    }

    public boolean loadNextResponse() {
        return pollResponse();
    }

    public String getTitle() {
        return currentResponse == null ? "" : currentResponse.getTitle();
    }

    public String getDescription() {
        return currentResponse == null ? "" : currentResponse.getDescription();
    }

    public String getIconUrl() {
        return currentResponse == null ? "" : currentResponse.getIconUrl();
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxLoadCount() {
        return maxLoadCount;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getAdPlatformType() {
        if (currentResponse != null) {
            return currentResponse.getAdPlatformType();
        }
        return "";
    }

    /**
     * Takes over the request id, the queue and the current response, but keeps this config's own
     * scene, size, timeout and source settings. A null argument leaves everything unchanged.
     */
    public void copyFrom(AdConfig adConfig) {
        if (adConfig != null) {
            this.requestId = adConfig.getRequestId();
            this.responseQueue = adConfig.responseQueue;
            this.currentResponse = adConfig.currentResponse;
        }
    }

    /**
     * Returns whichever URL is non-empty. When both are set, new users get the large one and
     * others the small one. Example: large empty and small set returns small; both empty returns
     * small, which is also empty.
     */
    public String getImageUrl() {
        if (currentResponse != null) {
            if (TextUtils.isEmpty(currentResponse.getLargeImageUrl())) {
                return currentResponse.getSmallImageUrl();
            } else if (TextUtils.isEmpty(currentResponse.getSmallImageUrl())) {
                return currentResponse.getLargeImageUrl();
            } else {
                if (UserTypeProvider.isNewUser()) {
                    return currentResponse.getLargeImageUrl();
                }
                return currentResponse.getSmallImageUrl();
            }
        }

        return "";
    }

    public void setCurrentResponse(AdResponse response) {
        this.currentResponse = response;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * sceneId comes through the constructor. Fields left unset default to zero, false or null.
     */
    public static class Builder {
        private String sceneId;
        private int width;
        private int height;
        private boolean reuse;
        private String appId;
        private String positionId;

        private int maxLoadCount;
        private AdSource adSource;
        private int timeout;

        public Builder(String sceneId) {
            this.sceneId = sceneId;
        }


        public Builder setReuse(boolean reuse) {
            this.reuse = reuse;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }


        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setMaxLoadCount(int maxLoadCount) {
            this.maxLoadCount = maxLoadCount;
            return this;
        }

        public Builder setAdSource(AdSource adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdConfig build() {
            AdConfig adConfig = new AdConfig();

            adConfig.sceneId = sceneId;
            adConfig.width = width;
            adConfig.height = height;
            adConfig.reuse = reuse;
            adConfig.appId = appId;
            adConfig.positionId = positionId;

            // The responses are copied into a new list, so polling this config never removes
            // entries from the cache's list. With no cached responses the queue stays null.
            LinkedList<AdResponse> responses = ResponseCache.getInstance().getResponses(positionId);
            if (responses != null && !responses.isEmpty()) {
                adConfig.responseQueue = new LinkedList<>(responses);
            }

            // Runs after positionId is assigned. With no queue, currentResponse stays null and
            // every response-based getter returns an empty string.
            adConfig.initResponse();

            adConfig.maxLoadCount = maxLoadCount;
            adConfig.adSource = adSource;

            adConfig.timeout = timeout;
            return adConfig;
        }

    }
}

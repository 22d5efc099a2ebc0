/*
 * Value for one ad request's request id and app id. It is created only through its Builder,
 * because the constructor is private, and it has no setters once built.
 */
package adcore.sdk.model;

/**
 * What the callbacks learn about one ad request: its request id and the app id it was made for.
 */
public class AdInfo {

    private String requestId;
    private String appId;

    private AdInfo() {
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "AdInfo{requestId=" + requestId + ", appId=" + appId + "}";
    }

    public static class Builder {
        private String requestId;
        private String appId;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Copies the builder's current values into a new instance, so later setter calls never
         * change an AdInfo already built and one builder can be reused. Unset fields stay null.
         */
        public AdInfo build() {
            AdInfo info = new AdInfo();
            info.requestId = requestId;
            info.appId = appId;
            return info;
        }
    }
}

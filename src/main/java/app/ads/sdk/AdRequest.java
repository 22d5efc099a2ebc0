/*
 * Immutable request for one ad, set through its Builder, which writes into a private working
 * instance and hands out a fresh copy on each build(). Only the scene id, description and size
 * have getters; AdManager.toConfig reads the id and the size.
 */
package app.ads.sdk;

/**
 * What a screen asks the ad SDK for: the ad scene, the size in dp, and the look of native ads.
 */
public class AdRequest {

    private String sceneId;
    private String sceneDesc;
    private int width;
    private int height;
    private int style;
    private int themeColor;

    private AdRequest() {
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneDesc() {
        return sceneDesc;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        /**
         * Every setter mutates this working instance, and it is never returned itself.
         */
        private final AdRequest request = new AdRequest();

        public Builder setSceneId(String sceneId) {
            request.sceneId = sceneId;
            return this;
        }

        public Builder setSceneDesc(String sceneDesc) {
            request.sceneDesc = sceneDesc;
            return this;
        }

        /**
         * Both values are in dp; they stay 0 until this is called.
         */
        public Builder setAdSize(int width, int height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public Builder setStyle(int style) {
            request.style = style;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            request.themeColor = themeColor;
            return this;
        }

        /**
         * Copying lets one builder produce several requests without one build() changing another.
         * For example, the same scene can be built at two sizes.
         */
        public AdRequest build() {
            AdRequest copy = new AdRequest();
            copy.sceneId = request.sceneId;
            copy.sceneDesc = request.sceneDesc;
            copy.width = request.width;
            copy.height = request.height;
            copy.style = request.style;
            copy.themeColor = request.themeColor;
            return copy;
        }
    }
}

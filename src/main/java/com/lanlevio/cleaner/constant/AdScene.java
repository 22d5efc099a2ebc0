/*
 * Fixed list of ad scenes, each pairing the position id sent to the SDK with a description used in
 * logs and reports. The native scenes use ids 1001 to 1005 and the interaction scenes 2001 to
 * 2003.
 */
package com.lanlevio.cleaner.constant;

/**
 * The ad scenes of the app: the id is the ad position the SDK is asked for, the description
 * names it in reports.
 */
public enum AdScene {
    NATIVE_INTERNAL("1001", "原生-端内结果页"),
    NATIVE_OUTSIDE("1002", "原生-端外结果页"),
    NATIVE_RESULT_BACK("1003", "原生-结果页返回"),
    NATIVE_EXTERNAL("1004", "原生-端外弹窗"),
    NATIVE_EXTERNAL2("1005", "原生-端外全屏"),
    INTERACTION_VIDEO_INTERNAL("2001", "插屏视频-端内"),
    INTERACTION_VIDEO_OUTSIDE("2002", "插屏视频-端外"),
    INTERACTION_PICTURE_INTERNAL("2003", "插屏图片-首页");

    private final String adSceneId;
    private final String adSceneDesc;

    /**
     * Ids are strings so they can go straight into AdRequest.setSceneId and on to the SDK as the
     * position id.
     */
    AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }
}

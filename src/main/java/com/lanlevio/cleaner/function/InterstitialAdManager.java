/*
 * Loads and shows an in-app interstitial ad for one activity, gated by SdkConfigManager settings
 * and by counters in the cleaner_cache preferences. The constructor reads and clears a first-entry
 * flag, then starts loading at once. On the first entry to the main screen, that instance never
 * loads or shows anything. onAdLoaded stores the loaded ad. tryShow checks the ad, the config
 * switch, the daily count and the minimum interval before showing it, and the listener counts each
 * show and reloads after the ad closes.
 */
package com.lanlevio.cleaner.function;

import android.app.Activity;

import app.ads.core.config.SdkConfigManager;
import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdManager;
import app.ads.sdk.AdRequest;
import app.ads.sdk.interstitial.InterstitialAdItem;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ads.AdLoadListener;
import com.lanlevio.cleaner.function.event.EventTracker;
import com.lib.common.utils.AccountUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.PreferenceHelper;

public class InterstitialAdManager {
    private final Activity activity;
    /**
     * Read once and final, so it stays true for the life of this instance even after the
     * preference has been cleared.
     */
    private final boolean firstEnter;
    private InterstitialAdItem interstitialAd;
    private final PreferenceHelper prefs;
    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        prefs = PreferenceHelper.getInstance("cleaner_cache");
        firstEnter = prefs.getBoolean("sp_key_first_enter_main",true);
        if (firstEnter){
            // Cleared at construction so that the next instance sees false and may show ads.
            prefs.putBoolean("sp_key_first_enter_main",false);
        }
        loadAd();
    }

    private long getLastShowTime(){
        return prefs.getLong("sp_key_interstitial_ad_show_time");
    }

    /**
     * The count is tied to the date string from AccountUtils.getToday. On a new date both the
     * count and the stored date are reset: a stored earlier date with count 3 returns 0 and stores
     * today.
     */
    private int getTodayShowCount(){
        String today = AccountUtils.getToday();
        String cacheToday = prefs.getString("sp_key_interstitial_ad_today_str");
        if (today.equalsIgnoreCase(cacheToday)){
            return prefs.getInt("sp_key_interstitial_ad_show_times");
        } else {
            prefs.putInt("sp_key_interstitial_ad_show_times",0);
            prefs.putString("sp_key_interstitial_ad_today_str",today);
            return 0;
        }
    }

    /**
     * No date check here; the count relies on getTodayShowCount having reset stale values in
     * tryShow before the show.
     */
    public void recordShow(){
        prefs.putLong("sp_key_interstitial_ad_show_time",System.currentTimeMillis());
        int showTimes =  prefs.getInt("sp_key_interstitial_ad_show_times");
        prefs.putInt("sp_key_interstitial_ad_show_times",showTimes+1);
    }

    public void loadAd(){
        if (firstEnter){
            LogUtils.log("InterstitialAdManager","首次进入主页，不加载插屏广告");
            return ;
        }

        //配置开关，限频次限间隔判断
        if (!SdkConfigManager.isInterstitialAdEnabled()){
            LogUtils.log("InterstitialAdManager","配置为关，不加载插屏广告");
            return;
        }

        int showTimes = getTodayShowCount();
        if (showTimes>= SdkConfigManager.getInterstitialShowCount()){
            LogUtils.log("InterstitialAdManager","插屏广告今天弹出已达到次数，不加载插屏广告");
            return;
        }

        LogUtils.log("InterstitialAdManager","开始加载插屏广告");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.setSceneId(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneId());
        adRequestBuilder.setSceneDesc(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneDesc());
        AdRequest adRequestConfig = adRequestBuilder.build();
        AdManager.getInstance().loadInterstitial(activity, adRequestConfig, new AdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAdItem ad, AdInfo adInfo, boolean isCached) {
                super.onAdLoaded(ad, adInfo, isCached);
                // The ad is kept in this field until a later successful load replaces it.
                interstitialAd = ad;
                LogUtils.log("InterstitialAdManager","加载插屏广告成功");
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                super.onAdClicked(adInfo);
            }

            @Override
            public void onAdComplete(AdInfo adInfo) {
                super.onAdComplete(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                super.onAdClosed(adInfo);
                // Reloads after close, subject to the same gates as the first load.
                loadAd();
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                super.onAdShown(adInfo);
                // The count and timestamp are recorded on the SDK's shown callback, not when show
                // is called.
                recordShow();
            }

            @Override
            public void onAdSkipped(AdInfo adInfo) {
                super.onAdSkipped(adInfo);
            }

            @Override
            public void onAdLoadFailed(AdError error, AdInfo adInfo) {
                super.onAdLoadFailed(error, adInfo);
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo, AdError error) {
                super.onAdShowFailed(adInfo, error);
            }

            @Override
            public void onAdRequest(AdInfo adInfo) {
                super.onAdRequest(adInfo);
            }
        });
    }

    private void reportShowEvent(int fromId){
        EventTracker eventTracker = EventTracker.create("insert_photo_ad_show");
        eventTracker.put("from",String.valueOf(fromId));
        eventTracker.report();
    }

    /**
     * 弹出插屏
     * @param fromId 弹出来源
     */
    public boolean tryShow(int fromId) {
        LogUtils.log("InterstitialAdManager","开关：" + SdkConfigManager.isInterstitialAdEnabled(),
                "次数：" + SdkConfigManager.getInterstitialShowCount(),
                "间隔：" + SdkConfigManager.getInterstitialLimit());

        if (firstEnter){
            LogUtils.log("InterstitialAdManager","首次进入主页，不展示插屏广告");
            return false;
        }

        //不存在广告对象
        if (interstitialAd == null) {
            loadAd();
            LogUtils.log("InterstitialAdManager","插屏广告加载未成功，重新加载");
            return false;
        }

        //配置开关，限频次限间隔判断
        if (!SdkConfigManager.isInterstitialAdEnabled()) {
            LogUtils.log("InterstitialAdManager","配置为关，不弹出插屏广告");
            return false;
        }

        int showTimes = getTodayShowCount();
        if (showTimes >= SdkConfigManager.getInterstitialShowCount()) {
            LogUtils.log("InterstitialAdManager","插屏广告今天弹出已达到次数");
            return false;
        }

        long duration = System.currentTimeMillis()-getLastShowTime();
        // The limit is in minutes, and <= also blocks the exact boundary. With 5 minutes (300,000
        // ms), a show 300,000 ms after the last one is still refused.
        if ( duration <= SdkConfigManager.getInterstitialLimit()*60*1000) {
            LogUtils.log("InterstitialAdManager","插屏广告时间间隔未满足");
            return false;
        }

        LogUtils.log("InterstitialAdManager","插屏广告通过所有条件判断");
        interstitialAd.show(activity);
        // Reported right after show is called, with the source id and independent of the onAdShown
        // callback.
        reportShowEvent(fromId);
        return true;
    }
}

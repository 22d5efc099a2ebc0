/*
 * Wraps the SensorsDataAPI SDK as a lazily created singleton: init starts the SDK, identifies the
 * user, writes user profile values and registers properties attached to events, and the track
 * methods then send events. Ad channel data and the OAID arrive later through listener callbacks;
 * they are saved in fields that the dynamic super properties read and are also written to the user
 * profile. The started flag is set only by init and makes trackAd, track and trackAppInstall do
 * nothing until init has run.
 */
package app.analytics.sensors;

import android.app.Application;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;
import com.to.base.common.DeviceInfo;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.ChannelHelper;
import com.to.tosdk.OaidProvider;

import adcore.sdk.config.store.UserTypeProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsAnalytics {

    private Application application;

    private int sdkVersion;

    private String appId;

    private String firstChannel;
    private String adMedia;
    private String adChannel;
    private String oaid;

    /**
     * Only init assigns this, to true; nothing clears it.
     */
    private boolean started = false;

    private SensorsAnalytics() {

    }

    public static SensorsAnalytics getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Application app, String appId, int sdkVersion, boolean debugEnabled) {

        this.application = app;
        // Set before the SDK starts so that trackAppInstall, called at the end of this method,
        // passes its started check.
        this.started = true;
        this.appId = appId;
        this.sdkVersion = sdkVersion;

        String serverUrl = "https://sa.analytics.example/sa?project=production";
        // A debug run reports to the default project instead of production.
        if (debugEnabled) {
            serverUrl = "https://sa.analytics.example/sa?project=default";
        }
        SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
        saConfigOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START | SensorsAnalyticsAutoTrackEventType.APP_END)
                .enableLog(true).enableVisualizedAutoTrack(true).enableTrackAppCrash().enableHeatMap(true);
        SensorsDataAPI.startWithConfigOptions(app, saConfigOptions);

        // The OAID is delivered through a callback, so until it arrives the oaid field is null and
        // the dynamic properties leave it out.
        OaidProvider.getOaid(app, new OaidProvider.OaidListener() {
            @Override
            public void onOaid(String oaid) {
                SensorsAnalytics.this.oaid = oaid;
                reportOaid();
            }
        });

        ChannelHelper.addAdInfoListener(new ChannelHelper.AdInfoListener() {
            @Override
            public void onAdInfo(String firstChannel, String channel, String adMedia, String unionSite) {
                setAdInfo(firstChannel, channel, adMedia, unionSite);
            }
        });

        // The user is identified before reportUserProfile runs so the profile values written there
        // belong to this user id.
        SensorsDataAPI.sharedInstance().identify(SdkApiClient.getAppUserId());
        reportUserProfile();

        registerSuperProperties();
        trackAppInstall();
    }

    /**
     * Static super properties are built once here from values read at init time; a failure in any
     * put or lookup skips registration of all of them, since they share one try block. Dynamic
     * properties are instead asked for by the SDK when events are tracked, so they pick up ad info
     * and the OAID that arrive after init.
     */
    private void registerSuperProperties() {

        // 神策元数据（事件属性）
        try {
            JSONObject metaProperties = new JSONObject();
            metaProperties.put("app_package", application.getPackageName());
            metaProperties.put("app_name", application.getString(application.getApplicationInfo().labelRes));
            metaProperties.put("app_id", appId);
            metaProperties.put("sdk_version", String.valueOf(sdkVersion));
            metaProperties.put("channel", ChannelHelper.getChannel(application));
            metaProperties.put("channel_client_small", ChannelHelper.getChannelClientSmall(application));
            metaProperties.put("imei", DeviceInfo.getImei(application));
            metaProperties.put("macaddress", DeviceInfo.getMacAddress(application));
            metaProperties.put("androidid", DeviceInfo.getAndroidId(application));
            metaProperties.put("usertype", String.valueOf(UserTypeProvider.getUserType()));
            SensorsDataAPI.sharedInstance().registerSuperProperties(metaProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {

                // 数据属性

                try {
                    JSONObject properties = new JSONObject();
                    properties.put("ad_media", adMedia);
                    properties.put("ad_channel", adChannel);
                    properties.put("firstchannel", firstChannel);
                    properties.put("oaid", oaid);
                    return properties;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only reached when building the object throws; null is returned then instead of a
                // partial object.
                return null;
            }
        });
    }

    /**
     * mid falls back to the OAID only when no IMEI is available; reportUserProfile covers the
     * opposite case, so at most one of the two writes mid. For example, an empty IMEI and OAID "x"
     * give oaid and mid both "x".
     */
    private void reportOaid() {
        JSONObject userProperties = null;
        try {
            userProperties = new JSONObject();
            userProperties.put("oaid", oaid);
            if (TextUtils.isEmpty(DeviceInfo.getImei(application))){
                userProperties.put("mid", oaid);
            }
            SensorsDataAPI.sharedInstance().profileSet(userProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportUserProfile() {
        JSONObject properties = null;
        try {
            properties = new JSONObject();
            properties.put("channel", ChannelHelper.getChannel(application));
            properties.put("channel_client_small", ChannelHelper.getChannelClientSmall(application));
            properties.put("imei", DeviceInfo.getImei(application));
            // mid is set from the IMEI only when one is available; otherwise it is left for
            // reportOaid.
            if (!TextUtils.isEmpty(DeviceInfo.getImei(application))) {
                properties.put("mid", DeviceInfo.getImei(application));
            }
            properties.put("app_user_id", SdkApiClient.getAppUserId());
            properties.put("user_type", String.valueOf(UserTypeProvider.getUserType()));
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the channel values for the dynamic super properties, so events tracked after this
     * call carry them, and writes them to the user profile. ad_media and ad_channel are
     * overwritten on each call, while firstchannel uses profileSetOnce so the first value set for
     * the user is kept. unionSite goes only to the profile and is not stored.
     */
    public void setAdInfo(String firstChannel, String channel, String adMedia, String unionSite) {

        this.adChannel = channel;
        this.adMedia = adMedia;
        this.firstChannel = firstChannel;

        JSONObject userProperties = null;
        try {
            userProperties = new JSONObject();
            // 数据属性
            userProperties.put("ad_media", adMedia);
            userProperties.put("ad_channel", channel);
            userProperties.put("media_union_site", unionSite);
            SensorsDataAPI.sharedInstance().profileSet(userProperties);
            SensorsDataAPI.sharedInstance().profileSetOnce("firstchannel", firstChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the SDK's install event with no extra properties; does nothing before init.
     */
    public void trackAppInstall() {
        if (!started){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            SensorsDataAPI.sharedInstance().trackAppInstall(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the event's fields to event property names. Null strings are dropped by put, while price
     * and index are sent as 0 when unset.
     */
    public void trackAd(AdTrackEventBuilder.AdTrackEvent event){
        if (!started){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("is_succeed", event.succeed);
            properties.put("ad_platform", event.platform);
            properties.put("ad_id", event.adId);
            properties.put("ad_id_third", event.thirdAdId);
            properties.put("ad_price", event.price);
            properties.put("ad_index", event.index);
            properties.put("ad_pos_plan", event.posPlan);
            properties.put("ad_pos_scene_name", event.posSceneName);
            properties.put("ad_pos_type", event.posType);
            properties.put("positionid", event.positionId);
            properties.put("error_detail", event.errorDetail);
            SensorsDataAPI.sharedInstance().track(event.eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the event straight to the SDK with the caller's properties; calls made before init
     * are dropped.
     */
    public void track(String event, JSONObject properties){
        if (!started){
            return;
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    /**
     * The instance is created when getInstance first touches this holder class, and class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final SensorsAnalytics instance = new SensorsAnalytics();
    }
}

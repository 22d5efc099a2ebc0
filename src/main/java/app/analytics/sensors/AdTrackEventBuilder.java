/*
 * Collects the properties of one ad tracking event through chained setters, each of which stores
 * its argument and returns the same builder, and then build copies every field into a fresh
 * AdTrackEvent. The event's fields are package-private, so SensorsAnalytics in the same package
 * reads them directly when it turns an event into properties. Strings left unset stay null, and
 * price and index stay 0.
 */
package app.analytics.sensors;

public class AdTrackEventBuilder {

    String eventName;
    String platform;
    String adId;
    String thirdAdId;
    int price;
    int index;
    String posPlan;
    String posSceneName;
    String posType;
    String positionId;
    String errorDetail;
    /**
     * Starts as true, so an event records success unless setSucceed(false) is called before build.
     */
    boolean succeed = true;

    public AdTrackEventBuilder setSucceed(boolean succeed) {
        this.succeed = succeed;
        return this;
    }

    public AdTrackEventBuilder setThirdAdId(String thirdAdId) {
        this.thirdAdId = thirdAdId;
        return this;
    }

    public AdTrackEventBuilder setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public AdTrackEventBuilder setPosPlan(String posPlan) {
        this.posPlan = posPlan;
        return this;
    }

    public AdTrackEventBuilder setPosSceneName(String posSceneName) {
        this.posSceneName = posSceneName;
        return this;
    }

    public AdTrackEventBuilder setPosType(String posType) {
        this.posType = posType;
        return this;
    }

    public AdTrackEventBuilder setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
        return this;
    }

    public AdTrackEventBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public AdTrackEventBuilder setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdTrackEventBuilder setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdTrackEventBuilder setPrice(int price) {
        this.price = price;
        return this;
    }

    public AdTrackEventBuilder setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Each call makes a new event from the builder's current values, so one builder can be changed
     * and built again without altering events already built.
     */
    public AdTrackEvent build() {
        AdTrackEvent event = new AdTrackEvent();
        event.eventName = eventName;
        event.succeed = succeed;
        event.platform = platform;
        event.adId = adId;
        event.thirdAdId = thirdAdId;
        event.price = price;
        event.index = index;
        event.posPlan = posPlan;
        event.posSceneName = posSceneName;
        event.posType = posType;
        event.positionId = positionId;
        event.errorDetail = errorDetail;
        return event;
    }

    public static class AdTrackEvent {

        String eventName;
        String platform;
        String adId;
        String thirdAdId;
        int price;
        int index;
        String posPlan;
        String posSceneName;
        String posType;
        String positionId;
        String errorDetail;
        boolean succeed = true;

        /**
         * Private, so code outside AdTrackEventBuilder can obtain an event only through build.
         */
        private AdTrackEvent() {
        }

        public String getEventName() {
            return eventName;
        }
    }
}

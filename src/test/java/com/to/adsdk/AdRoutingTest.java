/*
 * Checks how ad loads are routed. The first test gives AdManager a config whose current response
 * has the unknown type "9", with one type "2" response queued; the unknown response is skipped,
 * the queued one becomes current, and its loader's failure reaches the callback. The second test
 * goes through the app's own AdManager facade, where an interstitial request that has no cached ad
 * reports the request and then fails with -9998. Both tests assert right after the call, so the
 * callbacks must run synchronously.
 */
package com.to.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ads.AdLoadListener;
import com.to.adsdk.loader.callback.LoadCallback;
import com.to.base.network2.AdResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

import adcore.sdk.model.AdError;
import adcore.sdk.model.AdInfo;
import app.ads.sdk.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class AdRoutingTest {

    @Test
    public void unknownTypeIsSkippedAndTypeTwoRoutesToItsLoader() {
        AdConfig config = new AdConfig.Builder("routing").setPositionId("routing").build();
        AdResponse unknown = new AdResponse("9", "t", "d", null, null, null);
        AdResponse type2 = new AdResponse("2", "t", "d", null, "large", "small");
        config.setCurrentResponse(unknown);
        // The queue is replaced, so type2 is the only response left to move on to.
        config.responseQueue = new LinkedList<>();
        config.responseQueue.add(type2);

        final AdError[] got = new AdError[1];
        AdManager.getInstance().loadAd(RuntimeEnvironment.getApplication(), config, new LoadCallback() {
            @Override
            public void onLoaded(Object ad, AdInfo adInfo) {
            }

            @Override
            public void onLoadFailed(AdError adError, AdInfo adInfo) {
                got[0] = adError;
            }
        });
        // The same instance being current shows that the unknown type was passed over rather than
        // loaded.
        assertSame(type2, config.currentResponse);
        // 20001 comes from the type-2 loader's failure, not from the skipped unknown type.
        assertEquals("the type-2 network answered", "20001", got[0].getCode());
    }

    @Test
    public void emptyCacheFailsWithMinus9998ThroughTheAppFacade() {
        final AdError[] got = new AdError[1];
        final AdInfo[] requested = new AdInfo[1];
        AdRequest request = new AdRequest.Builder()
                .setSceneId(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneId())
                .setSceneDesc(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneDesc())
                .build();
        // A bare Activity is enough to host the request, since no ad is shown.
        app.ads.sdk.AdManager.getInstance().loadInterstitial(
                Robolectric.buildActivity(android.app.Activity.class).get(), request, new AdLoadListener() {
                    @Override
                    public void onAdRequest(AdInfo adInfo) {
                        requested[0] = adInfo;
                    }

                    @Override
                    public void onAdLoadFailed(AdError error, AdInfo adInfo) {
                        got[0] = error;
                    }
                });
        // The request is still reported, even though the load fails.
        assertNotNull(requested[0]);
        assertEquals("-9998", got[0].getCode());
    }
}

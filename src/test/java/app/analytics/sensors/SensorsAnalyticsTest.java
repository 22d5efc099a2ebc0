/*
 * Checks that an event sent through EventTracker and an ad error passed to AdErrorHandler both end
 * up stored by the Sensors SDK, reading them back through its content provider. The test turns off
 * network sending and fires both events. It then polls the provider's events table, idling the
 * main looper between reads so posted work can run, until both names appear or ten seconds pass.
 * The assertions check exact JSON fragments of the stored rows.
 */
package app.analytics.sensors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.lanlevio.cleaner.function.event.EventTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.to.external.AdErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adcore.sdk.model.AdError;

@RunWith(RobolectricTestRunner.class)
public class SensorsAnalyticsTest {

    /**
     * Events table of the Sensors content provider under the app's authority; the data column of
     * each row holds one event as JSON.
     */
    private static final Uri EVENTS = Uri.parse("content://com.dm.supercleaner.SensorsDataContentProvider/events");

    private static String storedEvents(Application app) {
        StringBuilder all = new StringBuilder();
        // Rows are joined with newlines, and a null cursor yields an empty string.
        // Try-with-resources closes the cursor after every poll.
        try (Cursor cur = app.getContentResolver().query(EVENTS, null, null, null, null)) {
            while (cur != null && cur.moveToNext()) {
                all.append(cur.getString(cur.getColumnIndexOrThrow("data"))).append('\n');
            }
        }
        return all.toString();
    }

    @Test
    public void trackedEventsAreStoredBySensors() throws Exception {
        // SensorsAnalytics.init ran in the Application; a test never sends.
        SensorsDataAPI.sharedInstance().enableNetworkRequest(false);
        Application app = RuntimeEnvironment.getApplication();

        EventTracker.create("sdk_test_event").put("from", "test").setValue("1").report();
        AdErrorHandler.handle(new AdError(1, "-9998", "no or wrong ad config"));

        String data = "";
        long deadline = System.currentTimeMillis() + 10_000;
        // The loop stops early once both event names are stored. On timeout it falls through, and
        // the assertions below print the stored data as their failure message.
        while (!(data.contains("sdk_test_event") && data.contains(AdErrorHandler.EVENT_AD_SHOW_ERROR))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            data = storedEvents(app);
        }
        assertTrue(data, data.contains("\"event\":\"sdk_test_event\""));
        assertTrue(data, data.contains("\"event\":\"ad_show_error\""));
        // The error detail is the AdError's code and message joined by a colon.
        assertTrue(data, data.contains("\"error_detail\":\"-9998:no or wrong ad config\""));
    }
}

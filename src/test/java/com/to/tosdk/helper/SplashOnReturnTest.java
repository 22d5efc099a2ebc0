/*
 * Tests the splash shown on returning to the app. After a Home broadcast and a stop, restarting
 * MainActivity makes SplashAdHelper call its listener with the activity's simple name and start
 * InternalSplashAdActivity. With no ad answering, the splash finishes and hands its opener to
 * onFinish. A splash created without an opener finishes and reports null. SplashAdHelper and the
 * splash activity keep static state, so setUp clears the counters by reflection and each test
 * sets, and later clears, the static listener.
 */
package com.to.tosdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanlevio.cleaner.TestState;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.to.tosdk.activity.InternalSplashAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashOnReturnTest {

    /** SplashAdHelper's counters are static: clear what earlier tests in this JVM left. */
    private static void resetHelperState() throws Exception {
        for (String name : new String[]{"startedActivityNum", "isOutApp", "isOutsideActivityShowing"}) {
            java.lang.reflect.Field f = SplashAdHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            // Each int field is set back to 0 and every other field to false, which matches these
            // three fields.
            f.set(null, f.getType() == int.class ? (Object) 0 : (Object) false);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        resetHelperState();
    }

    @Test
    public void leavingWithHomeAndReturningOpensTheSplashWhichFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String[] trigger = new String[1];
        final Activity[] finishedFor = new Activity[1];
        SplashAdHelper.listener = new SplashAdHelper.SplashAdListener() {
            @Override
            public void onTrigger(String activityName) {
                trigger[0] = activityName;
            }

            @Override
            public void onFinish(Activity activity) {
                finishedFor[0] = activity;
            }
        };
        // A show time left by an earlier test is cleared so that it plays no part in this one.
        SplashAdHelper.lastShowTime = 0;

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Activities started during the first launch are dropped, so the search below sees only
        // those started on return.
        shadowOf(app).clearNextStartedActivities();
        // A first start is not a return, so the listener has not been called.
        assertNull("no splash on the first start", trigger[0]);

        // Home
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop();

        // Back to the app.
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MainActivity", trigger[0]);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Other activities may be started on return as well, so the queue is read until the splash
        // intent turns up.
        while (next != null && !InternalSplashAdActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the internal splash was opened", next);

        // No ad network answers: both slots fail and the splash ends.
        ActivityController<InternalSplashAdActivity> splash =
                Robolectric.buildActivity(InternalSplashAdActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
        // onFinish receives the MainActivity that was resumed, which is how the splash knows its
        // opener.
        assertSame(main.get(), finishedFor[0]);
        SplashAdHelper.listener = null;
    }

    @Test
    public void splashReopenedWithoutStartFinishesWithNoOpener() throws Exception {
        // As after the process was killed: the system opens the splash again, start() never ran.
        java.lang.reflect.Field opener = InternalSplashAdActivity.class.getDeclaredField("activityRef");
        opener.setAccessible(true);
        // Clearing the static opener makes it look as if start() never ran, as happens after the
        // process is killed.
        opener.set(null, null);
        final boolean[] finished = new boolean[1];
        SplashAdHelper.listener = new SplashAdHelper.SplashAdListener() {
            @Override
            public void onTrigger(String activityName) {
            }

            @Override
            public void onFinish(Activity activity) {
                // Records true only when onFinish receives a null activity.
                finished[0] = activity == null;
            }
        };
        try {
            ActivityController<InternalSplashAdActivity> splash =
                    Robolectric.buildActivity(InternalSplashAdActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(splash.get().isFinishing());
            assertTrue(finished[0]);
        } finally {
            // The listener is static, so it is cleared even when an assertion fails.
            SplashAdHelper.listener = null;
        }
    }
}

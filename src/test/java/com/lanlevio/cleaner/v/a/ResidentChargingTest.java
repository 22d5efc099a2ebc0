/*
 * Checks the charging screen that the app opens when power is connected: the battery level and
 * time-to-full text, the speed-up animation, and closing on unplug or on a long enough right
 * swipe. Every test begins in plugIn, which broadcasts ACTION_POWER_CONNECTED and builds
 * PCActivity from the intent the app tried to start, so all tests share the real launch path.
 * Battery state is fed by broadcasting ACTION_BATTERY_CHANGED with level, a scale of 100 and a
 * plugged type.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dm.supercleaner.R;
import com.lanlevio.cleaner.TestState;
import com.lib.common.utils.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResidentChargingTest {
    private Application app;
    /**
     * Rebuilt for each test from the captured launch intent.
     */
    private PCActivity screen;

    @Before
    public void plugIn() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        // The application's power-connected receiver opens the charging screen.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        // Robolectric records the start request but does not launch it, so the intent is taken
        // from the queue and built by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PCActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(PCActivity.class, started).setup().get();
        idle();
    }

    /**
     * Flushes the main looper so broadcast receivers and posted view updates run before
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With scale fixed at 100, level is a percentage.
     */
    private void battery(int level, int plugged) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged));
        idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryShowsLevelAndTipsAndUnplugCloses() {
        battery(40, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("40", text(R.id.tv_battery_level));
        // capacity * 60% / 3000 mA, in minutes
        assertEquals(app.getString(R.string.recharging_full_tips1, 12), text(R.id.tv_full_tips));

        battery(40, BatteryManager.BATTERY_PLUGGED_USB);
        // At the same 40% on USB the estimate doubles, from 12 to 24 minutes.
        assertEquals(app.getString(R.string.recharging_full_tips1, 24), text(R.id.tv_full_tips));

        battery(100, BatteryManager.BATTERY_PLUGGED_AC);
        // At 100% the minute estimate gives way to the full-charge text.
        assertEquals(app.getString(R.string.recharging_full_tips), text(R.id.tv_full_tips));

        assertFalse(screen.isFinishing());
        // The unplug broadcast finishes the screen.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void speedupPlaysAnimationAndShowsSpeedupTexts() throws Exception {
        battery(40, BatteryManager.BATTERY_PLUGGED_AC);
        screen.findViewById(R.id.btn_speedup).performClick();
        LottieAnimationView speedup = screen.findViewById(R.id.lottie_recharging_speedup);
        // The Lottie composition loads asynchronously, so the loop waits up to 10 s of real time,
        // idling each round so the result is delivered.
        long deadline = System.currentTimeMillis() + 10_000;
        while (speedup.getComposition() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        // Advances the looper clock by 1500 ms so the timed steps after the animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_speedup_title).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_speedup_subtitle).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_speedup).getVisibility());
        // sped up, the estimate drops by a tenth once above ten minutes (12 -> 10)
        assertEquals(app.getString(R.string.recharging_full_tips1, 10), text(R.id.tv_full_tips));
    }

    /**
     * Sends down, move and up events 10 ms apart along a horizontal line at y = 10, starting at x
     * = 10.
     */
    private void swipe(float distance) {
        View slide = screen.findViewById(R.id.fl_slide);
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + distance, 10, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
    }

    @Test
    public void swipeRightPastAThirdCloses() {
        // A quarter of the width is below the one-third threshold, so the screen stays and the
        // root's translation snaps back to 0.
        swipe(ScreenUtils.screenWidth / 4f);
        assertFalse(screen.isFinishing());
        assertEquals(0f, screen.findViewById(R.id.root).getTranslationX(), 0f);

        // A third of the width plus 20 px crosses the threshold and finishes the screen.
        swipe(ScreenUtils.screenWidth / 3f + 20);
        assertTrue(screen.isFinishing());
    }
}

/*
 * Tests the resident notification that MainActivity posts. The test renders the posted RemoteViews
 * and clicks a view to fire that button's PendingIntent, then reads the started intent from the
 * shadow application. A red dot moves through the buttons in the order 1, 2, 5, 4, 3 as each
 * dotted button is tapped, and then ends on none. It restarts when the stored dot belongs to
 * another user and stays put while the app is hidden. setUp resets static state, marks consent and
 * the first speed-up as done so no first-run flow starts, and builds the MainActivity every test
 * relies on.
 */
package com.lanlevio.cleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dm.supercleaner.R;
import com.lanlevio.cleaner.TestState;
import com.lanlevio.cleaner.function.ComponentToggler;
import com.lanlevio.cleaner.function.notification.ClickActionExtras;
import com.lanlevio.cleaner.provider.AppHiddenState;
import com.lanlevio.cleaner.v.a.Acc;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.Coo;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.NOA;
import com.lib.common.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest {
    /**
     * Dot views in button order 1 to 5; dot() maps the index of the visible one back to that
     * number.
     */
    private static final int[] DOTS = {R.id.iv_dot_main_clean, R.id.iv_dot_speedup, R.id.iv_dot_wx_clean,
            R.id.iv_dot_wifi, R.id.iv_dot_cool_down};

    private Application app;
    private ActivityController<MainActivity> main;

    /** A returning user (consent given, first speed-up done) starts the app. */
    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        // Committed synchronously so the flag is written before MainActivity reads it.
        app.getSharedPreferences("sp_name_tosdk", 0).edit().putBoolean("sp_key_is_app_statement_agreed", true).commit();
        PreferenceHelper.getInstance("cleaner_cache").putBoolean("sp_key_has_auto_start_acc", true);
        // MainActivity's start posts the resident notification.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notification as posted now, drawn the way the status bar draws it. */
    private View posted() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Looks the notification up by the foreground notification id on each call, so it sees the
        // latest posting after an update.
        Notification n = shadowOf(nm).getNotification(ForegroundNotification.NOTIFICATION_FOREGROUND_NOTIFICATION_ID);
        // Inflating contentView into a throwaway parent yields real views, and clicking them fires
        // the PendingIntents.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    /** Taps a button of the posted notification (its PendingIntent) and answers the screen it opened. */
    private Intent click(int buttonId) {
        shadowOf(app).clearNextStartedActivities();
        // Clearing first means a null answer below proves that the click started nothing.
        posted().findViewById(buttonId).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Number of the button with the red dot (1 to 5 as in the notification), -1 for none. */
    private int dot() {
        View root = posted();
        // Index 0 is button 1, so numbers[i] is always i + 1.
        int[] numbers = {1, 2, 3, 4, 5};
        for (int i = 0; i < DOTS.length; i++) {
            if (root.findViewById(DOTS[i]).getVisibility() == View.VISIBLE) return numbers[i];
        }
        return -1;
    }

    private boolean opened(Class<?> screen) {
        Intent intent;
        // Drains every started intent, so a later check does not see screens that were started
        // before this one.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsScreenAndTheDotRotates() {
        assertEquals(1, dot());

        // A button without the dot opens its screen and leaves the dot where it is.
        assertOpens(Acc.class, click(R.id.ll_speedup));
        assertEquals(1, dot());

        Intent clean = click(R.id.ll_main_clean);
        assertOpens(MainActivity.class, clean);
        // The main clean button tags its intent with action 1. Because that button carried the
        // dot, the dot moves to button 2, speed-up.
        assertEquals(1, ClickActionExtras.getAction(clean));
        assertEquals(2, dot());

        assertOpens(Acc.class, click(R.id.ll_speedup));
        // Tapping the dotted speed-up button sends the dot to cooling (5). The dot then goes on to
        // Wi-Fi (4) and WeChat (3).
        assertEquals(5, dot());
        assertOpens(Coo.class, click(R.id.ll_cool_down));
        assertEquals(4, dot());
        assertOpens(NOA.class, click(R.id.ll_wifi));
        assertEquals(3, dot());

        Intent wx = click(R.id.ll_wx_clean);
        assertOpens(MainActivity.class, wx);
        // The WeChat button tags action 3. As the last dotted step, it clears the dot.
        assertEquals(3, ClickActionExtras.getAction(wx));
        assertEquals(-1, dot());
        // The running MainActivity (singleTask) gets the intent; its home entries open the WeChat
        // clean once storage may be read.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the tapped intent to the MainActivity already built in setUp, standing in for
        // the system's delivery to a running singleTask activity.
        main.newIntent(wx);
        idle();
        assertTrue(opened(ChatCleanActivity.class));

        // After the last one no button carries the dot, so no click brings it back for this user.
        assertOpens(MainActivity.class, click(R.id.ll_main_clean));
        assertEquals(-1, dot());
    }

    @Test
    public void dotOfAnotherUserRestartsAtTheFirstButton() {
        // The stored value pairs another user with button 4. update() redraws the notification
        // from it, so the dot shows on button 4.
        PreferenceHelper.getInstance("cleaner_cache").putString("SP_KEY_NOTIFICATION_RED_DOT", "someone-else,4");
        ForegroundNotification.update();
        assertEquals(4, dot());

        assertOpens(Coo.class, click(R.id.ll_cool_down));
        // A tap on a dot stored for a different user restarts the rotation at button 1, instead of
        // moving to 4 as in the first test.
        assertEquals(1, dot());
    }

    @Test
    public void hiddenAppDropsClicks() {
        // Toggling MainActivity's component is what makes AppHiddenState report the app as hidden.
        ComponentToggler.setComponentState(app, new ComponentName(app, MainActivity.class));
        assertTrue(AppHiddenState.isHidden(app));

        // While the app is hidden the click starts no screen, and the dot stays on button 1.
        assertNull(click(R.id.ll_main_clean));
        assertEquals(1, dot());
    }
}

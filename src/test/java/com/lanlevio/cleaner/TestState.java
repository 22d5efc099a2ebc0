/*
 * Resets the static state that Robolectric carries from one test to the next, and holds helpers
 * the tests share: finding a fragment by type and waiting on a condition while driving the main
 * looper. reset() runs first in each test's setup. It clears fields by reflection before the test
 * builds any activity, so the singletons are created anew on the new application.
 */
package com.lanlevio.cleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lib.common.utils.AppUtils;
import com.lib.common.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric gives each test a new application but keeps static state: each test starts with a
 * fresh EventBus, preference files and view models opened on its own application and no recent
 * click.
 */
public final class TestState {

    /**
     * Nulling the EventBus default instance and the view model factory instance makes their next
     * use create them afresh. Clearing the preference map drops helpers bound to the old
     * application. A click time of zero keeps the first click from counting as a quick repeat, and
     * setting the ButterKnife flag to true lets the first click through.
     */
    public static void reset() throws Exception {
        set(EventBus.class, "defaultInstance", null);
        Field prefs = PreferenceHelper.class.getDeclaredField("INSTANCES");
        prefs.setAccessible(true);
        ((Map<?, ?>) prefs.get(null)).clear();
        set(AppUtils.class, "lastClickTime", 0L);
        set(DebouncingOnClickListener.class, "enabled", true);
        set(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** The activity's first fragment of the type, or null. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the main looper (and its delayed tasks) while worker threads scan or clean. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails once ten seconds pass with the condition still false. The condition is checked
            // before every sleep, so a condition that is already true returns at once.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // Each round moves the main looper's clock forward by 100 ms, so delayed tasks come
            // due while worker threads run in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Writes a static field, private or not. The null target means only static fields can be set
     * this way.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

package com.lanlevio.cleaner;

import androidx.lifecycle.ViewModelProvider;

import com.lib.common.utils.AppUtils;
import com.lib.common.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric gives each test a new application but keeps static state: each test starts with a
 * fresh EventBus, preference files and view models opened on its own application and no recent
 * click.
 */
public final class TestState {

    public static void reset() throws Exception {
        set(EventBus.class, "defaultInstance", null);
        Field prefs = PreferenceHelper.class.getDeclaredField("INSTANCES");
        prefs.setAccessible(true);
        ((Map<?, ?>) prefs.get(null)).clear();
        set(AppUtils.class, "lastClickTime", 0L);
        set(DebouncingOnClickListener.class, "enabled", true);
        set(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

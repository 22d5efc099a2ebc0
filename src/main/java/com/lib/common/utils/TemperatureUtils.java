/*
 * Reads the battery temperature from the sticky battery broadcast without keeping a receiver
 * registered.
 */
package com.lib.common.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lib.common.base.BaseApplication;

/**
 * Battery temperature as the device reports it.
 */
public class TemperatureUtils {

    /** Degrees Celsius from the last battery broadcast (reported in tenths), 0 when unknown. */
    public static float getCurrentTemperature() {
        // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent;
        // nothing stays registered.
        Intent battery = BaseApplication.getInstance()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0f;
        }
        // The extra is in tenths of a degree: 325 gives 32.5. A missing extra gives 0.
        return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}

/*
 * Reads device identifiers, returning "" whenever a permission, the platform version or a missing
 * interface stands in the way. Also checks whether an activity is alive on an unlocked,
 * interactive screen. Each method works on its own and caches nothing.
 */
package com.to.base.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers as far as the system lets the app read them ("" when it does not), and
 * whether an activity may be covered by a full-screen page now.
 */
public class DeviceInfo {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // From Android 10 (Q) apps without privileged access cannot read the IMEI, so the call is
        // skipped; before that READ_PHONE_STATE must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from Android 8 (O); earlier versions fall back to getDeviceId.
            String imei = tm == null ? null
                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The wlan0 hardware address as "aa:bb:cc:dd:ee:ff". */
    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0 counts; a device without one falls through to "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x keeps leading zeros, so 0x0a prints as "0a", and a negative byte such
                    // as -1 prints as "ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // no readable interface
        }
        // Also reached when listing the interfaces throws, since the catch swallows it.
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can read as null; callers always get a string.
        return id == null ? "" : id;
    }

    /** True when the activity is alive and the user is looking at an unlocked, lit screen. */
    public static boolean isAllowed(Activity activity) {
        // A finishing or destroyed activity cannot host a new page.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing system service counts as allowed, so false comes only from a known
        // non-interactive screen or a locked keyguard.
        return (pm == null || pm.isInteractive()) && (km == null || !km.isKeyguardLocked());
    }
}

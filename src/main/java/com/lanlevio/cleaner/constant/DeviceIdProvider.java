/*
 * Returns the IMEI when DeviceInfo gives one and the Android id otherwise. SdkInitializer passes
 * the result to the ad SDK as the device id.
 */
package com.lanlevio.cleaner.constant;

import android.content.Context;
import android.text.TextUtils;

import com.to.base.common.DeviceInfo;

/**
 * The id this device is known by: the IMEI where readable, else the Android id.
 */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        String imei = DeviceInfo.getImei(context);
        // A null or empty IMEI both fall through to the Android id.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return DeviceInfo.getAndroidId(context);
    }
}

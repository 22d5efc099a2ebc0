/*
 * Stand-in for the device id (OAID) service (not available here): it answers that the device has
 * no OAID, with null.
 */
package com.to.tosdk;

import android.content.Context;

public class OaidProvider {

    public interface OaidListener {
        void onOaid(String oaid);
    }

    public static void getOaid(Context context, OaidListener listener) {
        if (listener != null) {
            listener.onOaid(null);
        }
    }
}

/*
 * Reads the active network from ConnectivityManager and reports whether it is connected or what it
 * is called; a missing service or any exception while asking counts as no network.
 */
package com.dortefen.lego.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        // A network that exists but is not yet connected still reports false.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Type name of the active network, e.g. "WIFI", or "MOBILE-LTE" with its subtype; "NONE"
     * without one.
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String subtype = info.getSubtypeName();
        // Only mobile networks get the subtype suffix; Wi-Fi and other types, and mobile with an
        // empty subtype, give the bare type name.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && subtype != null && subtype.length() > 0) {
            return info.getTypeName() + "-" + subtype;
        }
        return info.getTypeName();
    }

}

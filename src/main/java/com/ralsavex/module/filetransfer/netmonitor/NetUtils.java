/*
 * Reads the active network from ConnectivityManager and sorts it into NetType. isNetworkConnected
 * and isWifi both look it up through activeInfo, while getNetType can also classify a NetworkInfo
 * handed in directly.
 */
package com.ralsavex.module.filetransfer.netmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state queries for transfers.
 */
public class NetUtils {

    /**
     * Kind of the connected network.
     */
    public enum NetType {
        WIFI, MOBILE, OTHER, NONE
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null, which the callers treat as not connected or
        // NONE.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetType(context, activeInfo(context)) == NetType.WIFI;
    }

    /**
     * @param info the network to classify, as a connectivity broadcast hands it over
     */
    public static NetType getNetType(Context context, NetworkInfo info) {
        // Absent or not-yet-connected info is NONE before its type is checked, so a wifi network
        // still connecting is not WIFI.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        // Any connected type other than wifi or mobile is OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.OTHER;
    }
}

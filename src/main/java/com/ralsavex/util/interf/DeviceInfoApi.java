/*
 * Reports device, screen, storage and network facts. Every default method is a second name that
 * forwards to one abstract query, so behavior lives only in the implementation.
 */
package com.ralsavex.util.interf;

import androidx.annotation.Nullable;

public interface DeviceInfoApi {
    String getUniqueId(boolean forceUpdate);
    int getSdkInt();

    long getAvailableStorage();

    String getBrand();
    String getModel();

    @Nullable
    String getAndroidId();

    boolean hasDisplayCutout();
    int getStatusBarHeight();
    boolean isNetworkAvailable();

    boolean isWifiConnected();

    /**
     * NetState values print as numeric codes, from "-1" for no network to "5" for 5G.
     */
    NetState getNetState();

    String getOaid();

    String getCachedOaid();

    String getDeviceId();

    int[] getScreenSize();
    int getScreenWidth();
    int getScreenHeight();

    String getImei();

    String getImsi();

    default int getDisplayWidth() {
        return getScreenWidth();
    }

    default int getDisplayHeight() {
        return getScreenHeight();
    }

    default int[] getDisplaySize() {
        return getScreenSize();
    }

    default boolean isWifi() {
        return isWifiConnected();
    }

    default long getAvailableDiskSize() {
        return getAvailableStorage();
    }

    default boolean supportsDisplayCutout() {
        return hasDisplayCutout();
    }

    default String getOaidRaw() {
        return getOaid();
    }

    /**
     * Passes false, so the key comes from getUniqueId without forcing an update; getDeviceId(true)
     * passes true instead.
     */
    default String getDeviceKey() {
        return getUniqueId(false);
    }

    default NetState getNetworkType() {
        return getNetState();
    }

    /**
     * Error toasts are suppressed while a network is available.
     */
    default boolean isSuppressed() {
        // Returns isNetworkAvailable unchanged, so any available network makes this true.
        return isNetworkAvailable();
    }

    default String getDeviceId(boolean forceUpdate) {
        return getUniqueId(forceUpdate);
    }
}

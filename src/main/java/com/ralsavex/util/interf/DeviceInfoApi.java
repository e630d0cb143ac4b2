package com.ralsavex.util.interf;

import androidx.annotation.Nullable;

public interface DeviceInfoApi {
    String getUniqueId(boolean forceUpdate);
    int getSdkInt();

    long getAvailableStorage();

    String getBrand();
    String getModel();

    /**
     * getAndroidId is marked nullable; callers must handle null.
     */
    @Nullable
    String getAndroidId();

    boolean hasDisplayCutout();
    int getStatusBarHeight();
    boolean isNetworkAvailable();

    boolean isWifiConnected();

    /**
     * Result is a NetState; its toString gives the numeric code.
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
}

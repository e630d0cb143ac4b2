/*
 * Gathers device facts for log records: a width_height screen size string and a device id.
 * obtainDeviceId uses the first usable source in this order: the IMEI (only when checkPerm is
 * true), the Wi-Fi MAC, ANDROID_ID, the caller's default, and finally a random 15-character id
 * kept in prefs. The id is lowercased and cached in a static field, so later calls return it
 * without querying the device again. getMacAddress reads the Wi-Fi MAC on its own and returns ""
 * when none is available.
 */
package com.dortefen.lego.util;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dortefen.lego.log.Logger;

import java.util.Locale;

/**
 * 设备信息收集类
 */
public final class DeviceInfo {

    /**
     * Cached result of obtainDeviceId. While it is null or empty, the next call recomputes it.
     */
    private static String deviceId;


    public static String getScreenSize(Context appContext) {
        int mScreenWidth = 0;
        int mScreenHeight = 0;
        // getRealSize needs API 17 and reports the full display size. The DisplayMetrics fallback
        // is used on older APIs or when no width was found.
        if (Build.VERSION.SDK_INT >= 17) {
            Point realScreenSize = new Point();
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display mDisplay = wm.getDefaultDisplay();
                if (mDisplay != null) {
                    mDisplay.getRealSize(realScreenSize);
                    mScreenWidth = realScreenSize.x;
                    mScreenHeight = realScreenSize.y;
                }
            }
        }
        if (mScreenWidth <= 0) {
            DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        }
        // For example, a 1080 by 2340 display gives "1080_2340".
        String str = mScreenWidth + "_" + mScreenHeight;
        Logger.debug("", str);
        return str;

    }


    public static String obtainDeviceId(Context context, String defaultDevId, boolean checkPerm) {
        // 保证获取的LegoDeviceId不为空
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        String imeiId = null;
        // When checkPerm is false, telephony is never queried and the search starts from the MAC.
        if (checkPerm) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imeiId = tm.getDeviceId();
            } catch (Throwable e) {
                Logger.errorWithThrowable(e, "", "imei obtained exception");
            }
        }
        String mac = null;
        // Empty, "0" and fifteen zeros are treated as no IMEI.
        if (StringUtils.isEmpty(imeiId) || "0".equals(imeiId) || "000000000000000".equals(imeiId)) {
            imeiId = null;
            // imei 获取不正确啊
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
                Logger.debug("", "mac = " + mac);
            } catch (Throwable tx) {

            }
            // "02:00:00:00:00:00" is the fixed value newer Android releases return in place of the
            // real MAC, so it counts as missing.
            if (StringUtils.isEmpty(mac) || "0".equals(mac) || "02:00:00:00:00:00".equals(mac)) {
                mac = null;
                String android_id = null;
                try {
                    android_id = Settings.System.getString(
                            context.getContentResolver(), "android_id");
                    Logger.debug("", "ANDROID_ID = " + android_id);
                } catch (Throwable tx) {

                }

                if (StringUtils.isEmpty(android_id)) {
                    Logger.debug("", "defaultDevId = " + defaultDevId);
                    // The caller's default is used only when ANDROID_ID is empty. A random id is
                    // generated only when that default is empty too.
                    if (StringUtils.isEmpty(defaultDevId)) {
                        // 万不得已，只能给给client生成一个device id留着
                        defaultDevId = null;
                        // A previously generated id is reused, so the fallback id stays the same
                        // across runs.
                        String defaultId = LegoPrefs.getString(context, "lego_devid", null);
                        if (StringUtils.isEmpty(defaultId)) {
                            String newDefaultId = RandomUtils.randomString(15);
                            if (StringUtils.isEmpty(newDefaultId)) {
                                // Returns "0" without caching it, so the next call tries again.
                                return "0";
                            }
                            defaultId = newDefaultId;
                            Logger.debug("", "imei new = " + defaultId);
                            LegoPrefs.saveString(context, "lego_devid", defaultId);
                        }
                        defaultDevId = defaultId;
                    }
                } else {
                    defaultDevId = android_id;
                }
            } else {
                defaultDevId = mac;
            }

            imeiId = defaultDevId;
        }

        // 统一转为小写
        if (imeiId != null) {
            // Locale.US keeps lowercasing independent of the device locale.
            imeiId = imeiId.toLowerCase(Locale.US);
        }
        deviceId = imeiId;
        return imeiId;
    }

    public static String getMacAddress(Context context) {
        String macAddress = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            Logger.debug("", "getMacAddress error", e);
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }
        return macAddress;
    }
}

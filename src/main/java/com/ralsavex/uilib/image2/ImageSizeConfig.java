/*
 * Holds process-wide image-loading parameters that switch between a Wi-Fi profile and a
 * mobile-data profile. refreshConfig picks the profile from the current connection and resets the
 * cached base size. getBaseSize scales baseSize by a screen-density bucket and caches the product
 * until the next refresh. isAppInForeground decides whether the one-time network-change tip is
 * shown as a toast.
 */
package com.ralsavex.uilib.image2;

import android.app.ActivityManager;
import android.content.Context;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.dortefen.ralsavex.log.core.ZLog;

import java.util.List;

public final class ImageSizeConfig {

    public static boolean wifiMode = false;
    public static int jpegQuality = 90;
    public static int baseSize = 250;
    public static int largeImageSize = 325;
    public static int maxSize = 280;
    public static int thumbnailSize = 40;
    public static int timeoutMillis = 5000;

    private static int cachedBaseSize = 0;
    private static float density = 0;

    public static void refreshConfig() {
        if (!AppUtils.getDisplayProvider().isWifi()) {
            if (wifiMode) {
                // The tip only applies on a switch away from Wi-Fi. The flag is saved even when
                // the app is in the background and no toast appears, so the tip is offered at most
                // once while the preference stays set.
                if (!AppUtils.getPersistentPreferences().getBoolean("HAS_SHOW_WIFI_CHANGE_TIP", false)) {
                    if(isAppInForeground()) {
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getString(UiResources.string.wifi_change_tip), ToastStyle.INFO).show();
                    }
                    AppUtils.getPersistentPreferences().setBoolean("HAS_SHOW_WIFI_CHANGE_TIP", true);
                }
            }
            cachedBaseSize = 0;
            wifiMode = false;
            jpegQuality = 75;
            baseSize = 180;
            maxSize = 200;
            thumbnailSize = 300;
        } else {
            cachedBaseSize = 0;
            wifiMode = true;
            jpegQuality = 90;
            baseSize = 250;
            maxSize = 280;
            thumbnailSize = 40;
        }
    }

    public static int getBaseSize() {
        if (cachedBaseSize <= 0) {
            if (density <= 0) {
                density = AppUtils.getApplicationProvider().getApplicationContext().getResources().getDisplayMetrics().density;
            }
            // Density is bucketed to a multiplier of 1, 2 or 3. With Wi-Fi values and density 2.75
            // the result is 250 * 3 = 750; on mobile data with density 1.5 it is 180 * 2 = 360.
            cachedBaseSize = baseSize * ((density <= 1 ? 1 : (density <= 2 ? 2 : 3)));
        }

        return cachedBaseSize;
    }

    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processesInfo = am.getRunningAppProcesses();
        if (AppUtils.getStringProvider().isListEmpty(processesInfo)) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processesInfo) {
            // Only the first process named after the package decides. It counts as foreground only
            // at IMPORTANCE_FOREGROUND, and an empty list or no match returns false.
            if (processInfo.processName.equals(AppUtils.getApplicationProvider().getApplicationContext().getPackageName())) {
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ZLog.info("处于后台" + processInfo.processName);
                    return false;
                } else {
                    ZLog.info("处于前台" + processInfo.processName);
                    return true;
                }
            }
        }

        return false;
    }
}

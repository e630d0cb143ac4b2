/*
 * Supplies app and device facts from the Application held by UtilManager: signing certificate hex,
 * label, version name, cache paths, resources, the channel read from the APK, and notification
 * checks. The getters for signature, name, version and cache paths store their result in a private
 * field on success and reuse it on later calls. A failed lookup returns "unknown" or null and
 * leaves the field as it was, so the next call tries again. Notification checks use
 * NotificationManagerCompat and, on Android O and later, per-channel settings; getPermissions and
 * hasPermission together decide areNotificationsEnabled.
 */
package com.ralsavex.util.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.ralsavex.util2.UtilManager;
import com.ralsavex.util.interf.AppInfoProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 模块内部的默认依赖实现
 *
 */
final class AppInfoProviderImpl implements AppInfoProvider {

    /**
     * Sentinel returned when a lookup throws; it is also stored as the channel when none is found.
     */
    private final String UNKNOWN = "unknown";

    @Override
    public String getUserAgent() {
        // Reuses the value cached by an earlier call unless AppUtils' equalsWithCase check on it
        // holds; otherwise the value is read again. The other cached getters follow the same
        // pattern.
        if (!AppUtils.getCommonHelper().equalsWithCase(userAgent, false)) {
            return userAgent;
        }
        try {
            // Turns the bytes of this package's first signing certificate into a hex string, then
            // trims and caches it. Any exception ends in "unknown" without caching.
            Signature sig = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            String localUa = AppUtils.getStringProvider().byteArrayToHexString(sig.toByteArray());
            userAgent = AppUtils.getCommonHelper().trimOrEmpty(localUa);
            return userAgent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    @NonNull
    @Override
    public Context getApplicationContext() {
        // Both contexts come from UtilManager's Application, so the NullPointerException from
        // getApplication surfaces here if the module was never initialised.
        return getContext();
    }

    @NonNull
    @Override
    public Context getContext() {
        return UtilManager.getInstance().getApplication();
    }

    @Override
    public String getAppName() {
        if (!AppUtils.getCommonHelper().equalsWithCase(appName, false)) {
            return appName;
        }
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            // The label is loaded from the application info through the package manager.
            appName = pInfo.applicationInfo.loadLabel(getApplicationContext().getPackageManager()).toString();
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    @Override
    public String getAppVersion() {
        if (!AppUtils.getCommonHelper().equalsWithCase(appVersion, false)) {
            return appVersion;
        }
        try {
            appVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            return appVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    @Override
    public String getDeviceName() {
        if (!AppUtils.getCommonHelper().equalsWithCase(cachePath, false)) {
            return cachePath;
        }
        try {
            // Returns the internal cache directory path, or null when reading it throws.
            cachePath = getApplicationContext().getCacheDir().getPath();
            return cachePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getPackageName2() {
        if (!AppUtils.getCommonHelper().equalsWithCase(externalCachePath, false)) {
            return externalCachePath;
        }
        String externalStorageState = null;
        boolean isExternalStorageRemovable = false;
        try {
            externalStorageState = Environment.getExternalStorageState();
            isExternalStorageRemovable = Environment.isExternalStorageRemovable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The external cache dir is requested only when storage is mounted or not removable. A
        // null directory or an exception gives null, and nothing is cached.
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState) ||
                !isExternalStorageRemovable) {
            try {
                File dir = getApplicationContext().getExternalCacheDir();
                if (dir != null) {
                    externalCachePath = dir.getPath();
                    return externalCachePath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getStringById(int resId) {
        return getApplicationContext().getResources().getString(resId);
    }

    @Override
    public String getStringWithArgs(int resId, Object... formatArgs) {
        return getApplicationContext().getResources().getString(resId, formatArgs);
    }

    @Override
    public int getColor2(int resId) {
        return getApplicationContext().getResources().getColor(resId);
    }

    @Override
    public Drawable getDrawable(int resId) {
        return getApplicationContext().getResources().getDrawable(resId);
    }

    @Override
    public float getDimension(int resId) {
        return getApplicationContext().getResources().getDimension(resId);
    }

    private String mChannel;

    @Override
    public String getChannel() {
        if (!AppUtils.getCommonHelper().equalsWithCase(mChannel, false)) {
            return mChannel;
        }
        // The channel comes from an entry name inside the installed APK file, found by scanning
        // the archive.
        String apkPath = getApplicationContext().getApplicationInfo().sourceDir;
        String channelName = "";
        ZipFile zp = null;
        try {
            zp = new ZipFile(apkPath);
            Enumeration<?> entries = (Enumeration<?>) zp.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String name = entry.getName();
                // The first entry whose name starts with META-INF/zzchannel wins.
                if (name.startsWith("META-INF/zzchannel")) {
                    channelName = name;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The archive is closed on every path, including when the scan throws.
            if (zp != null) {
                try {
                    zp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keeps everything after the first underscore, so META-INF/zzchannel_store_a gives
        // store_a. With no match, channelName stays empty, split yields one part, and the channel
        // becomes "unknown".
        String sdk[] = channelName.split("_");
        if (sdk != null && sdk.length >= 2) {
            mChannel = channelName.substring(sdk[0].length() + 1);
        } else {
            mChannel = UNKNOWN;
        }
        return mChannel;
    }

    private String appName;
    private String appVersion;
    private String cachePath;
    private String externalCachePath;
    private String userAgent;

    @Override
    public boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    @Override
    public Activity getTopActivity() {
        return UtilManager.getInstance().currentActivity;
    }

    @Override
    public String getOsVersion() {
        // Returns the internal cache path. It falls back to the external cache path when the first
        // result meets the equalsWithCase check or equals "unknown"; either step can yield null.
        String osVersionu = getDeviceName();
        if (AppUtils.getCommonHelper().equalsWithCase(osVersionu, false) || UNKNOWN.equals(osVersionu)) {
            // 如果拿不到，用externalStorageAbsolutePath
            osVersionu = getPackageName2();
        }
        return osVersionu;
    }


    /**
     * 检查通知权限是否允许
     */
    @Override
    public boolean areNotificationsEnabled() {
        // Starts true, so if the system query throws, the method reports notifications as enabled.
        boolean notificationsEnable = true;
        try {
            notificationsEnable = NotificationManagerCompat.from(AppUtils.getApplicationProvider().getApplicationContext()).areNotificationsEnabled();
            // Even with notifications on, any channel listed by getPermissions makes the result
            // false.
            if (notificationsEnable) {
                List<String> permissions = getPermissions();
                if (!AppUtils.getStringProvider().isEmpty(permissions)) {
                    notificationsEnable = false;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return notificationsEnable;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean hasPermission(String id) {
        // Stays true when no channel id is given, the channel does not exist, or the device runs
        // below Android O.
        boolean isAllowForSound = true;
        try {
            // When notifications are disabled for the whole app, every channel fails.
            if (!NotificationManagerCompat.from(AppUtils.getApplicationProvider().getApplicationContext()).areNotificationsEnabled()) {
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(id)) {
                NotificationManager notificationManager = (NotificationManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationChannel channel = notificationManager.getNotificationChannel(id);
                    if (channel != null) {
                        // A channel passes only with importance at least IMPORTANCE_DEFAULT and a
                        // sound set, so a silent or low-importance channel fails.
                        isAllowForSound = channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT && channel.getSound() != null;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return isAllowForSound;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    @NonNull
    public List<String> getPermissions() {
        // Before Android O the list stays empty, since channels do not exist there.
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                List<NotificationChannel> channelList = mNotificationManager.getNotificationChannels();
                for (int i = 0; i < AppUtils.getStringProvider().getSize(channelList); i++) {
                    NotificationChannel channel = AppUtils.getStringProvider().getItem(channelList, i);
                    if (channel == null) continue;
                    if (!hasPermission(channel.getId())) {
                        // Each failing channel is listed as id|name, for example "orders|Order
                        // updates".
                        list.add(String.format("%s|%s", channel.getId(), channel.getName()));
                    }
                }
            }
        }
        return list;
    }
}

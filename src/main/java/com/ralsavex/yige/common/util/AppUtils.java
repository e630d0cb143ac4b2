/*
 * Static helpers shared across the app: a process-wide Context stored once by setContext and read
 * by getMetaData, getMemoryInfo and installApk, plus version comparison, location reads from
 * LocationCache, text checks, a status-bar padding helper and request logging. Until setContext
 * receives a non-null context, getContext returns null and the context-based helpers fall back:
 * getMetaData gives "", getMemoryInfo gives null and installApk does nothing. The two logRequest
 * methods build host, path, timing, network and operator fields from a URL and a Volley
 * NetworkResponse. They send these both to LegoUtil tracing and to ZLog, but only when
 * EnvConfig.envIndexType is 1.
 */
package com.ralsavex.yige.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.location.LocationCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class AppUtils {
    private static int initialIndex = -1;
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Only the first non-null context is kept and later calls are ignored, so the stored Context
     * cannot be replaced once set.
     */
    public static void setContext(Context context) {
        if (AppUtils.context == null) {
            AppUtils.context = context;
        }
    }

    /**
     * Although annotated NonNull, this returns null until setContext has been given a non-null
     * context.
     */
    @NonNull
    public static Context getContext() {
        return context;
    }

    public static String getAppVersion() {
        return "1.0.0";
    }

    public static String getChannel() {
        return com.ralsavex.util.impl.AppUtils.getApplicationProvider().getChannel();
    }

    /**
     * Returns a negative value if versionA is older, zero if both are equal and a positive value
     * if it is newer. Null or blank input sorts before any non-blank value. Only the first
     * differing section is compared as a number. Example: "1.2.10" vs "1.2.9" matches two
     * sections, then gives 10 - 9 = 1, so A is newer.
     */
    public static int compareVersion(String versionA, String versionB) {
        if (versionA == null && versionB == null) {
            return 0;
        }
        if (versionA == null) {
            return -1;
        }
        if (versionB == null) {
            return 1;
        }
        String trimA = versionA.trim();
        String trimB = versionB.trim();
        if (trimA.isEmpty() && trimB.isEmpty()) {
            return 0;
        }
        if (trimA.isEmpty()) {
            return -1;
        }
        if (trimB.isEmpty()) {
            return 1;
        }
        String[] sectionA = trimA.split("\\.");
        String[] sectionB = trimB.split("\\.");
        int count = 0;
        // count stops at the first index where the sections differ, or at the shorter length when
        // one version is a prefix of the other.
        while (count < sectionA.length && count < sectionB.length && sectionA[count].equals(sectionB[count])) {
            count++;
        }
        if (count < sectionA.length && count < sectionB.length) {
            // A section that does not parse as an integer stays Integer.MAX_VALUE, so it ranks
            // above any numeric section at the same position.
            int diff = Integer.MAX_VALUE;
            int diffB = Integer.MAX_VALUE;
            try {
                diff = Integer.valueOf(sectionA[count]);
            } catch (Exception e) {
                // ignored
            }
            try {
                diffB = Integer.valueOf(sectionB[count]);
            } catch (Exception e) {
                // ignored
            }
            return diff - diffB;
        } else {
            // All shared sections match, so the longer version counts as newer: "1.2" vs "1.2.0"
            // gives 2 - 3 = -1.
            return sectionA.length - sectionB.length;
        }
    }

    /**
     * A value of 0.0 stands for "no cached location", here and in getLng.
     */
    public static double getLat() {
        return LocationCache.location == null ? 0.0D : LocationCache.location.getLatitude();
    }

    public static double getLng() {
        return LocationCache.location == null ? 0.0D : LocationCache.location.getLongitude();
    }

    /**
     * Reads a string from the app's manifest meta-data. A missing key yields null from
     * Bundle.getString, while any exception, such as no meta-data bundle or an unset context,
     * yields "".
     */
    public static String getMetaData(String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Valid means non-empty and not something the URL provider classifies as a network URL.
     */
    public static boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && !isFilteredText(text);
    }

    public static boolean isFilteredText(String text) {
        return com.ralsavex.util.impl.AppUtils.getUrlProvider().isNetworkUrl(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Adds the status bar height on top of the current top padding, so each call on the same view
     * adds it again.
     */
    public static void applyStatusBarPadding(View v) {
        if (v != null) {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + StatusBarUtils.getStatusBarHeight(), v.getPaddingRight(), v.getPaddingBottom());
        }
    }

    /**
     * Null is returned only when the failure happens before the MemoryInfo is created, such as
     * with an unset context. If the ActivityManager lookup gives null, an unfilled MemoryInfo is
     * returned instead.
     */
    @Nullable
    public static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = null;
        try {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            info = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(info);
            }
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Opens the system package installer for a local APK. It is a no-op when the context is unset,
     * the path is empty or the file does not exist.
     */
    public static void installApk(String apkPath) {
        if (context != null && !TextUtils.isEmpty(apkPath) && (new File(apkPath)).exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= 24) {
                // NEW_TASK is required because the activity is started from a non-Activity
                // Context.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = FileProvider.getUriForFile(context, "com.ralsavex.yige.file-provider", new File(apkPath));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                Uri uri = Uri.fromFile(new File(apkPath));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void logRequestSuccess(@Nullable String finalUrl, @Nullable NetworkResponse response) {
        if(1 != EnvConfig.envIndexType) {
            return;
        }
        String host = "";
        String request = "";
        String time = "";
        String net = "";
        String operator;
        if (!StringUtils.isNullOrEmpty(finalUrl)) {
            Uri uri = Uri.parse(finalUrl);
            // host is the scheme, the ":\\" separator and the host name, while request holds only
            // the path, so query strings never reach the log.
            host = uri.getScheme() + ":\\" + uri.getHost();
            request = uri.getPath();
        }

        if (response != null && response.headers != null) {
            // Without the received-millis header, Volley's networkTimeMs is used. Otherwise time
            // is received minus sent millis, where an unparsable value counts as -1, e.g. received
            // 1500 and sent 1200 gives 300.
            if (StringUtils.isNullOrEmpty(response.headers.get("X-Android-Received-Millis"))) {
                time = String.valueOf(response.networkTimeMs);
            } else {
                time = String.valueOf(com.ralsavex.util.impl.AppUtils.getNumberParser().parseLong(response.headers.get("X-Android-Received-Millis"), -1L) - com.ralsavex.util.impl.AppUtils.getNumberParser().parseLong(response.headers.get("X-Android-Sent-Millis"), -1L));
            }
        }

        // Here the network type is logged as its enum ordinal, whereas logRequestError logs its
        // name.
        if (com.ralsavex.util.impl.AppUtils.getDisplayProvider().getNetworkType() != null) {
            net = String.valueOf(com.ralsavex.util.impl.AppUtils.getDisplayProvider().getNetworkType().ordinal());
        }

        // Operator is at most the first five characters of getImsi: values of five or fewer
        // characters are kept whole, longer ones are cut to five.
        if (StringUtils.isNullOrEmpty(com.ralsavex.util.impl.AppUtils.getDisplayProvider().getImsi())) {
            operator = "";
        } else if (com.ralsavex.util.impl.AppUtils.getDisplayProvider().getImsi().length() > 4) {
            operator = com.ralsavex.util.impl.AppUtils.getDisplayProvider().getImsi().substring(0, 5);
        } else {
            operator = com.ralsavex.util.impl.AppUtils.getDisplayProvider().getImsi();
        }

        LegoUtil.traceParams("pageNetwork", "reqWasteTime", "host", host, "request", request, "time", time, "net", net, "operator", operator);
        ZLog.infoFormat("request-success:host=%s request=%s time=%s net=%s operator=%s", host, request, time, net, operator);
    }

    /**
     * Logs the same fields as logRequestSuccess plus the HTTP status code. The code stays empty
     * when the response or its headers are null.
     */
    public static void logRequestError(@Nullable String finalUrl, @Nullable NetworkResponse response) {
        if(1 != EnvConfig.envIndexType) {
            return;
        }
        String host = "";
        String request = "";
        String time = "";
        String net = "";
        String code = "";
        String operator;
        if (!StringUtils.isNullOrEmpty(finalUrl)) {
            Uri uri = Uri.parse(finalUrl);
            host = uri.getScheme() + ":\\" + uri.getHost();
            request = uri.getPath();
        }

        if (response != null && response.headers != null) {
            if (StringUtils.isNullOrEmpty(response.headers.get("X-Android-Received-Millis"))) {
                time = String.valueOf(response.networkTimeMs);
            } else {
                time = String.valueOf(com.ralsavex.util.impl.AppUtils.getNumberParser().parseLong(response.headers.get("X-Android-Received-Millis"), -1L) - com.ralsavex.util.impl.AppUtils.getNumberParser().parseLong(response.headers.get("X-Android-Sent-Millis"), -1L));
            }

            code = String.valueOf(response.statusCode);
        }

        if (com.ralsavex.util.impl.AppUtils.getDisplayProvider().getNetworkType() != null) {
            net = String.valueOf(com.ralsavex.util.impl.AppUtils.getDisplayProvider().getNetworkType().toString());
        }

        if (StringUtils.isNullOrEmpty(com.ralsavex.util.impl.AppUtils.getDisplayProvider().getImsi())) {
            operator = "";
        } else if (com.ralsavex.util.impl.AppUtils.getDisplayProvider().getImsi().length() > 4) {
            operator = com.ralsavex.util.impl.AppUtils.getDisplayProvider().getImsi().substring(0, 5);
        } else {
            operator = com.ralsavex.util.impl.AppUtils.getDisplayProvider().getImsi();
        }
        // Uses the same trace event as successful requests; only the extra code parameter tells
        // the two apart.
        LegoUtil.traceParams("pageNetwork", "reqWasteTime", "host", host, "request", request, "time", time, "net", net, "operator", operator, "code" ,code);
        ZLog.infoFormat("request-error:host=%s request=%s time=%s net=%s operator=%s code=%s", host, request, time, net, operator, code);
    }
}

package com.dortefen.ralsavex.push.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The push module's preferences (tokens, alias, channel mask) and the registration state shared
 * by the vendor receivers.
 */
public class PushHelper {
    /**
     * All keys below live in this one private file; renaming it drops every stored value.
     */
    static final String PREFS_NAME = "zzpush_config";

    /** Counted down once by each opened channel when its token arrives or its registration fails. */
    public static volatile CountDownLatch readyLatch;

    /** The channel bit mask of the last registration pass. */
    public static volatile int status;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putConfigString(Context context, String key, String value) {
        // apply changes the in-memory copy at once and writes to disk later.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void putConfigInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int getConfigInt(Context context, String key, int def) {
        return getPrefs(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }

    /** The alias stored by PushManager.initialize. */
    public static String getAlias(Context context) {
        // Null when no alias has been stored.
        return getString(context, "alias", null);
    }

    /** The parameters of the channel request: app key, package and device description. */
    public Map<String, String> buildDeviceInfo(Context context, String appKey) {
        Map<String, String> map = new HashMap<>();
        // A null app key is sent as an empty string, so no value in the map is null.
        map.put("devices_id", appKey == null ? "" : appKey);
        map.put("pkg", context.getPackageName());
        map.put("brand", String.valueOf(Build.BRAND));
        map.put("model", String.valueOf(Build.MODEL));
        map.put("manufacturer", String.valueOf(Build.MANUFACTURER));
        // The API level as a decimal string, for example "34".
        map.put("os", String.valueOf(Build.VERSION.SDK_INT));
        return map;
    }
}

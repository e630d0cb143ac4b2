/*
 * Persists state in the private SharedPreferences file "lego_shared_name". It stores each
 * LegoConfig field under its own key, the common trace params as one JSON string, and plain
 * string, int and long values for ActionLogState and DeviceInfo. saveConfig and loadConfig use
 * matching keys and are serialised by configLock. The plain helpers take no lock and commit
 * synchronously, while saveConfig uses apply.
 */
package com.dortefen.lego.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.lego.clientlog.LegoConfig;
import com.dortefen.lego.log.Logger;

import org.json.JSONObject;

public class LegoPrefs {
    private static final String TAG = "d";

    /**
     * Monitor shared by saveConfig and loadConfig, so a load never runs in the middle of a save.
     */
    private static String configLock = "config_lock";

    public static void saveConfig(Context context, LegoConfig config) {
        if (context == null || config == null) {
            return;
        }
        synchronized (configLock) {
            Logger.debug(TAG, "saveConfig %s", config.toString());
            SharedPreferences prefs = context.getSharedPreferences("lego_shared_name",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("config_user_id", config.getUid());
            editor.putString("config_appid", config.getAppid());
            editor.putString("config_channelid", config.getChannel());
            editor.putBoolean("config_data_pool_log_enable", config.isDataPoolLogEnabled());
            editor.putString("config_device_id", config.getDeviceId());
            editor.putBoolean("config_log_enable", config.isLogEnabled());
            editor.putString("config_produce_id", config.getProductId());
            editor.putString("config_send_url", config.getSendUrl());
            editor.putString("config_send_url_open_client", config.getSendUrlOpenClient());
            editor.putString("config_software_version", config.getSoftVersion());
            // Latitude and longitude are stored as strings. loadConfig parses them back with
            // Double.parseDouble, and a missing value "0" becomes 0.0.
            editor.putString("config_latitude", String.valueOf(config.getLatitude()));
            editor.putString("config_longitude", String.valueOf(config.getLongitude()));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a loadConfig in the same process sees the new values.
            editor.apply();
        }
    }


    /**
     * Missing keys become null, false or 0.0. If parsing or the builder throws, the error is
     * logged and null is returned, which leaves the dispatcher's config unset.
     */
    public static LegoConfig loadConfig(Context context) {
        LegoConfig config = null;
        synchronized (configLock) {
            SharedPreferences prefs = context.getSharedPreferences("lego_shared_name",
                    Context.MODE_PRIVATE);
            try {
                config = LegoConfig.builder().uid(prefs.getString("config_user_id", null))
                        .appid(prefs.getString("config_appid", null))
                        .channel(prefs.getString("config_channelid", null))
                        .dataPoolLogEnabled(prefs.getBoolean("config_data_pool_log_enable", false))
                        .deviceId(prefs.getString("config_device_id", null))
                        .logEnabled(prefs.getBoolean("config_log_enable", false))
                        .productId(prefs.getString("config_produce_id", null))
                        .sendUrl(prefs.getString("config_send_url", null))
                        .sendUrlOpenClient(prefs.getString("config_send_url_open_client", null))
                        .softVersion(prefs.getString("config_software_version", null))
                        .location(Double.parseDouble(prefs.getString("config_latitude", "0")), Double.parseDouble(prefs.getString("config_longitude", "0")))
                        .build();
            } catch (Exception ex) {
                Logger.debugWithThrowable(ex, TAG, "getConfig");
            }
        }
        return config;
    }


    public static void saveCommonTraceParams(Context context, JSONObject object) {
        // A null object is stored as "", which getCommonTraceParams reads back as absent.
        saveString(context, "common_trace_params", object != null ? object.toString() : "");
    }

    /**
     * Returns null when the value is absent, empty or not valid JSON, so callers must handle null.
     */
    public static JSONObject getCommonTraceParams(Context context) {
        String traceParams = getString(context, "common_trace_params", null);
        if (!TextUtils.isEmpty(traceParams)) {
            try {
                return new JSONObject(traceParams);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static void saveString(Context context, String key, String value) {
        Logger.debug(TAG, "saveString %s = %s ", key, value);
        SharedPreferences prefs = context.getSharedPreferences("lego_shared_name",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit blocks until the value has been written to disk.
        editor.commit();
    }

    public static void saveInt(Context context, String key, int value) {
        Logger.debug(TAG, "saveInt %s = %d ", key, value);
        SharedPreferences prefs = context.getSharedPreferences("lego_shared_name",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 for a missing key. ActionLogState relies on this to mean no flags set.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("lego_shared_name",
                Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences("lego_shared_name",
                Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        Logger.debug(TAG, "saveLong  %s = %d ", key, value);
        SharedPreferences prefs = context.getSharedPreferences("lego_shared_name",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("lego_shared_name",
                Context.MODE_PRIVATE);
        // Returns 0L for a missing key, which ActionLogState reads as never sent.
        return prefs.getLong(key, 0L);
    }


}

/*
 * Turns a page name, action name, category and key/value pairs into an Intent for
 * LegoSendAndWriteService and hands it to LegoLogDispatcher.startServiceSafely. log and logPairs
 * funnel into logWithCategory and then writeLog. writeLog notifies the optional static listener,
 * adds the page and action keys to the map, replaces line breaks in values with spaces, and stores
 * the map as JSON in the "actionlog_datapool" extra. The caller's map is edited in place, not
 * copied.
 */
package com.dortefen.lego.clientlog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.lego.log.Logger;
import com.dortefen.lego.service.LegoSendAndWriteService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionLogger {

    /**
     * writeLog passes its own map object, before it adds the page and action keys and before it
     * rewrites line breaks.
     */
    public interface LogListener {
        void onLog(String pageName, String actionName, String cateID, Map<String, String> pairs);
    }

    /**
     * When non-null, writeLog calls it on every log call.
     */
    private static LogListener listener;
    private static final String TAG = Logger.buildTag(ActionLogger.class);

    public static void log(Context context, String pageName, String actionName,
                           Map<String, String> pairs) {
        // "-" is the category sent when the caller gives none.
        logWithCategory(context, pageName, actionName, "-", pairs);
    }

    public static void logWithCategory(Context context, String pageName, String actionName,
                                       String cateID, Map<String, String> pairs) {
        writeLog(context, pageName, actionName, cateID, pairs);
    }

    public static void logPairs(Context context, String pageName, String actionName, String... pairs) {
        // The whole call is dropped without a trace on bad input; for example ("k1","v1","k2") has
        // length 3, so nothing is logged.
        if (context == null || TextUtils.isEmpty(pageName) || TextUtils.isEmpty(actionName) || pairs.length % 2 != 0) {
            return;
        }

        Map<String, String> paramPairs = new HashMap<>();
        // Pairs are read as key, value; for example ("a","1","b",null) gives {a=1, b=""}, and a
        // repeated key keeps its last value.
        for (int i = 0; i < pairs.length - 1; i += 2) {
            String key = pairs[i];
            String value = pairs[i + 1];

            // Null keys and values become "" so the map never holds null; two null keys therefore
            // collapse into one "" entry.
            if (key == null) {
                key = "";
            }

            if (value == null) {
                value = "";
            }

            paramPairs.put(key, value);
        }

        log(context, pageName, actionName, paramPairs);
    }

    public static void writeLog(Context context, String pageName, String actionName, String cateID,
                                Map<String, String> pairs) {
        Logger.debug(TAG, "writeLog startService");

        // A null map is replaced so the listener and the JSON step always get a map.
        if (pairs == null) {
            pairs = new HashMap<>();
        }

        if (null != listener) {
            listener.onLog(pageName, actionName, cateID, pairs);
        }

        // These keys also go into the data pool, overwriting any caller entries with the same
        // names.
        pairs.put("actionlog_pagetype", pageName);
        pairs.put("actionlog_actiontype", actionName);

        Intent i = new Intent(context, LegoSendAndWriteService.class);
        i.putExtra("actionlog_pagetype", pageName);
        i.putExtra("actionlog_actiontype", actionName);
        i.putExtra("lego_cateid", cateID);
        // Values are changed through setValue on the live entries, which is allowed while
        // iterating entrySet.
        for (Map.Entry<String, String> p : pairs.entrySet()) {
            if (p == null) {
                continue;
            }

            String value = p.getValue();
            if (value != null) {
                String newValue = value;
                // For example "a\nb\r" becomes "a b "; setValue runs only when the text actually
                // changed.
                if (newValue.contains("\n")) {
                    newValue = newValue.replace('\n', ' ');
                }

                if (newValue.contains("\r")) {
                    newValue = newValue.replace('\r', ' ');
                }

                if (!value.equals(newValue)) {
                    p.setValue(newValue);
                }
            }
        }

        String dataPool = pairs.isEmpty() ? "" : new JSONObject(pairs).toString();
        i.putExtra("actionlog_datapool", dataPool);
        i.putExtra("action_name", 292);
        LegoLogDispatcher.startServiceSafely(context, i);
    }

}

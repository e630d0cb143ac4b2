package com.ralsavex.yige.common.lego;

import android.content.Context;

import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.lego.clientlog.Lego;
import com.dortefen.lego.clientlog.LegoConfig;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.yige.common.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's facade over the Lego action log: every trace is a page name, an action name and
 * string pairs.
 */
public class LegoUtil {

    /**
     * Hands the app's identity to Lego once at start (it sends the config on to the log service).
     */
    public static void initLego() {
        Context context = AppUtils.getContext();
        // With no context yet, init is skipped; later traces are skipped by the same check.
        if (context == null) {
            return;
        }
        Lego.getInstance().init(context, LegoConfig.builder()
                .setAppid(context.getPackageName())
                .build());
    }

    public static void trace(String page, String action) {
        // With null params an empty pair map is sent.
        traceMap(page, action, null);
    }

    /**
     * Pairs are key, value, key, value...; an odd count drops the trace.
     */
    public static void traceParams(String page, String action, String... pairs) {
        Context context = AppUtils.getContext();
        if (context != null) {
            ActionLogger.logPairs(context, page, action, pairs);
        }
    }

    /**
     * This only forwards to traceParams.
     */
    public static void sendTrace(String page, String action, String... pairs) {
        traceParams(page, action, pairs);
    }

    /**
     * The raw Map is accepted. Keys and values go through String.valueOf, so a null key becomes
     * "null" and a null value becomes "".
     */
    public static void traceMap(String page, String action, Map params) {
        Context context = AppUtils.getContext();
        if (context == null) {
            return;
        }
        // A fresh map is built, so the caller's map is never changed or passed on.
        Map<String, String> pairs = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                pairs.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        ActionLogger.log(context, page, action, pairs);
    }

    /**
     * Traces a share with the shared page's title and url.
     */
    public static void traceShare(String page, String action, ShareInfoProxy shareInfo) {
        if (shareInfo == null) {
            trace(page, action);
            return;
        }
        // A null title or url is sent as "" so that the pair count stays even.
        traceParams(page, action, "title", AppUtils.nullToEmpty(shareInfo.getTitle()),
                "url", AppUtils.nullToEmpty(shareInfo.getUrl()));
    }
}

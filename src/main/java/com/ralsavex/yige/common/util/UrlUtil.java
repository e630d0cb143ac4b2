package com.ralsavex.yige.common.util;

/**
 * URL helpers of the app: the query helpers of the live module plus the names the web pages call.
 */
public class UrlUtil extends com.ralsavex.module.live.util.UrlUtil {

    /**
     * Appends a raw "key=value" query part.
     */
    public static String addParam(String url, String param) {
        return appendParam(url, param);
    }

    /**
     * Appends key=value unless the URL already has that key.
     */
    public static String addParamIfAbsent(String url, String key, String value) {
        return appendParamIfAbsent(url, key, value);
    }

    public static boolean isValidText(String text) {
        // Same rule as AppUtils.isValidText, so web pages and native code judge text alike.
        return AppUtils.isValidText(text);
    }
}

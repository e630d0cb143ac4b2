/*
 * Serializes and parses JSON with one shared Gson instance; a JsonSyntaxException is logged
 * through ZLog and turned into a null return, so callers must check for null, while other runtime
 * exceptions still propagate.
 */
package com.ralsavex.im.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dortefen.ralsavex.log.core.ZLog;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (JsonSyntaxException e) {
            ZLog.warnThrowable("BangGsonUtils toJson Error", e);
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ZLog.warnThrowable("BangGsonUtils fromJson Error", e);
            return null;
        }
    }
}

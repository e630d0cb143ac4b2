/*
 * Wraps one lazily created Gson instance for decoding and encoding. Every method catches Gson
 * errors, logs them and returns a fallback value instead of throwing.
 */
package com.ralsavex.module.zzwebresource.common.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ralsavex.module.zzwebresource.common.b.Logger;

import java.lang.reflect.Type;

public class JsonUtils {

    private static class GsonHolder {
        private static final Gson gson = new Gson();
    }

    /**
     * Type overload for parameterized targets such as Response2<T>. The result is cast unchecked
     * to the caller's T, and an empty or null json yields null.
     */
    public static <T> T fromJson(String json, Type type) {
        T result = null;
        try {
            result = GsonHolder.gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.infoLog(e.toString());
        }
        return result;
    }

    /**
     * json解析
     *
     * @param json 待解析json
     * @return 解析后的bean
     */
    @Nullable
    public static <T> T fromJson(String json, Class<T> type) {
        // Returns null without calling Gson for an empty json or a null class. It logs failures at
        // error level, where the Type overload logs at info level.
        try {
            if (!TextUtils.isEmpty(json) && null != type) {
                return GsonHolder.gson.fromJson(json, type);
            }
        } catch (Exception e) {
            Logger.errorLog("fromJson Exception", e);
        }

        return null;
    }

    /**
     * Returns "" for null input or when serialization fails, never null.
     */
    public static String toJson(Object obj) {
        String json = "";
        if (obj != null) {
            try {
                json = GsonHolder.gson.toJson(obj);
            } catch (Exception e) {
                Logger.infoLog(e.toString());
            }
        }
        return json;
    }


}

/*
 * Builds a new HashMap of string parameters for each tracking event and hands it, with the
 * category and action, to the callback returned by ConfigManager.getBuryingPointCallback.
 */
package com.ralsavex.module.zzwebresource.common.util;

import android.text.TextUtils;

import java.util.HashMap;

import com.ralsavex.module.zzwebresource.common.log.LogUtils;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;

/**
 * 埋点帮助类
 */
public final class StatUtil {
    public static void reportEvent(String category, String action, String key1, String value1, String key2, String value2) {
        HashMap<String, String> paramMap = newParamMap();
        // Both pairs are stored as given, even when a key or value is null or empty; if the two
        // keys are equal, only the second value remains.
        paramMap.put(key1, value1);
        paramMap.put(key2, value2);
        ConfigManager.getBuryingPointCallback().onCatchBuryingPoint(category, action, paramMap);
    }

    public static void reportEventParams(String category, String action, String... params) {
        if (null != params && params.length % 2 == 1) {
            LogUtils.debugLog("%s invalid params length", "BuryingPointUtils");
        }
        HashMap<String, String> paramMap = newParamMap();
        if (null != params && params.length != 0) {
            // Reads params as key, value pairs; the bound length - 1 drops a trailing key that has
            // no value, and pairs with an empty key or value are skipped. Example: ("url", "",
            // "a", "b", "c") logs the odd length and yields {a=b}.
            for (int i = 0; i < params.length - 1; i += 2) {
                String key = params[i];
                String value = params[i + 1];
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    paramMap.put(key, value);
                }
            }
        }
        ConfigManager.getBuryingPointCallback().onCatchBuryingPoint(category, action, paramMap);
    }

    private static HashMap<String, String> newParamMap() {
        return new HashMap<String, String>();
    }

}

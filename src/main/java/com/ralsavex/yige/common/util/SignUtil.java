package com.ralsavex.yige.common.util;

import android.util.Pair;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by name, joined as name=value&amp;..., hashed.
 */
public class SignUtil {

    /**
     * Returns the signature first and the signed text second; both null for no parameters.
     */
    public static Pair<String, String> getSign(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return new Pair<>(null, null);
        }
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural String order, so the text does not depend on the input map
        // order. E.g. {b=2, a=1} signs "a=1&b=2". A null key throws here.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are joined as given, without URL encoding.
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        String text = sb.toString();
        return new Pair<>(HashUtil.hash(text), text);
    }
}

package com.ralsavex.util.impl;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.ralsavex.util.interf.MapUtils;

import java.util.Map;

/**
 * Map helpers: emptiness and url query text.
 */
final class MapUtilsImpl implements MapUtils {

    @Override
    public <K, V> boolean isMapEmpty(@Nullable Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Joins the entries as "k1=v1&k2=v2", each key and value url-encoded; a null value becomes "".
     */
    @Override
    public String toUrlParams(Map<String, String> source) {
        // A null or empty map gives "", with no leading '?' or '&'.
        if (isMapEmpty(source)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Pairs follow the map's iteration order, so a HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : source.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys are encoded too. For example, {"a b": "1&2"} gives "a%20b=1%262".
            builder.append(Uri.encode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }
}

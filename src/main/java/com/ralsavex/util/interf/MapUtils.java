/*
 * Checks maps for emptiness and turns a string map into URL parameters; isEmpty and mapToString
 * forward to those two.
 */
package com.ralsavex.util.interf;

import androidx.annotation.Nullable;

import java.util.Map;

public interface MapUtils {
    <K, V> boolean isMapEmpty(@Nullable Map<K, V> map);

    String toUrlParams(Map<String, String> source);

    default <K, V> boolean isEmpty(@Nullable Map<K, V> map) {
        return isMapEmpty(map);
    }

    default String mapToString(Map<String, String> source) {
        return toUrlParams(source);
    }
}

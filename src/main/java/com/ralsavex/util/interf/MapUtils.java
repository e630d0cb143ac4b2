package com.ralsavex.util.interf;

import androidx.annotation.Nullable;

import java.util.Map;

public interface MapUtils {
    <K, V> boolean isMapEmpty(@Nullable Map<K, V> map);

    /**
     * toUrlParams takes only string maps; isMapEmpty accepts a null map.
     */
    String toUrlParams(Map<String, String> source);
}

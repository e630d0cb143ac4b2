/*
 * Reads and writes key-value preferences. The methods ending in 2 return a PreferenceStore so
 * calls can chain, and commit is declared beside them. The default methods forward to setString,
 * putLongValue, contains2 or remove2.
 */
package com.ralsavex.util.interf;

import androidx.annotation.Nullable;

/**
 * 共享存储管理类
 */
public interface PreferenceStore {
    String getString(String key, String defaultValue);

    long getLong(String key, long defaultValue);
    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key,boolean value);

    void setString(String key,String value);

    /**
     * Unlike setString, this accepts a null value and returns a PreferenceStore, so calls can
     * chain.
     */
    PreferenceStore putString2(String Key, @Nullable String value);

    void putLongValue(String key, Long longValue);

    void commit();

    /**
     * 存储 long 类型数据
     */
    PreferenceStore putLong2(String key, long value);

    boolean contains2(String key);

    PreferenceStore remove2(String key);

    @Deprecated
    void removeSilently(String key);

    /**
     * Writes at once, like {@link #setString}.
     */
    default void putString(String key, String value) {
        setString(key, value);
    }

    default boolean contains(String key) {
        return contains2(key);
    }

    default PreferenceStore remove(String key) {
        return remove2(key);
    }

    /**
     * hasKey and contains are both second names for contains2.
     */
    default boolean hasKey(String key) {
        return contains2(key);
    }

    /**
     * Writes at once, like {@link #putLongValue}.
     */
    default void putLong(String key, long value) {
        putLongValue(key, value);
    }
}

/*
 * Null or zero-length text is empty; whitespace alone is not.
 */
package com.dortefen.cache.util;

/**
 * Null-safe string checks.
 */
public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}

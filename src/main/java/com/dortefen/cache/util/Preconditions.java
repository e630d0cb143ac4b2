/*
 * Static argument checks that throw unchecked exceptions on failure; checkNotNull returns its
 * argument so it can wrap an expression inline.
 */
package com.dortefen.cache.util;

public class Preconditions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Zero fails as well as negatives, so only strictly positive sizes pass.
     */
    public static void checkLessZero(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("value <= 0");
        }
    }

    public static void checkLessZero(long size) {
        if (size <= 0) {
            throw new IllegalArgumentException("value <= 0");
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

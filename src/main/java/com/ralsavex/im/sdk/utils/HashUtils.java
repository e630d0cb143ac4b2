/*
 * Turns strings and boxed numbers into primitives, falling back to 0 for null, unparseable or
 * out-of-range input, so a result of 0 cannot be told apart from a failure.
 */
package com.ralsavex.im.sdk.utils;

public class HashUtils {
    public static long parseLong(String s) {
        long l = 0;
        try {
            // A null string, "12a", or a value past Long.MAX_VALUE all throw here and are caught,
            // leaving l at 0.
            l = Long.valueOf(s);
        } catch (Exception ignore) {
        }
        return l;
    }

    public static long unboxLong(Long l) {
        if (l == null) {
            return 0;
        }
        return l;
    }

    public static int parseInt(String s) {
        int i = 0;
        try {
            i = Integer.valueOf(s);
        } catch (Exception ignore) {
        }
        return i;
    }

    public static int unboxInt(Integer i) {
        if (i == null) {
            return 0;
        }
        return i;
    }
}

/*
 * Null-tolerant array helpers: a null array has length 0 and therefore counts as empty.
 */
package com.ralsavex.module.zzwebresource.common.util;

/**
 * Array 数组工具类
 */
public class ArrayUtils {

    public static <T> int length(T[] array) {
        return array != null ? array.length : 0;
    }

    public static <T> boolean isEmpty(T[] array) {
        return length(array) <= 0;
    }
}

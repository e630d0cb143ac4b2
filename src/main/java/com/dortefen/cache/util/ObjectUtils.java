/*
 * Static helpers for null-aware equality and comparison, null-to-empty string conversion, and
 * boxing or unboxing of long and int arrays.
 */
package com.dortefen.cache.util;

/**
 * 对象帮助类
 */
public class ObjectUtils {
    private ObjectUtils() {
        // Throwing here blocks instances even when the constructor is called reflectively.
        throw new AssertionError();
    }

    /**
     * 比较两个对象是否相等。<br>
     * 相同的条件有两个，满足其一即可：<br>
     * 1. obj1 == null ? obj2 == null : obj1.equals(obj2)<br>
     * 2. obj1 == obj2<br>
     *
     * @return true : 相同<br>
     * false: 不相同<br>
     */
    public static boolean isEquals(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 == null ? obj2 == null : obj1.equals(obj2));
    }

    /**
     * 对象非空验证
     *
     * @param obj 待检查对象
     * @return 当对象为{@code null}时返回空字符串(""), 否则返回对象的字符串.
     */
    public static String nullStrToEmpty(Object obj) {
        return obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString());
    }

    public static Long[] transformLongArray(long[] str) {
        // The output has the same length as the input; a null array throws NullPointerException.
        Long[] arr = new Long[str.length];
        for (int i = 0; i < str.length; i++) {
            arr[i] = str[i];
        }
        return arr;
    }

    public static long[] transformLongArray(Long[] str) {
        long[] arr = new long[str.length];
        for (int i = 0; i < str.length; i++) {
            // Unboxing a null element throws NullPointerException.
            arr[i] = str[i];
        }
        return arr;
    }

    public static Integer[] transformIntArray(int[] str) {
        Integer[] arr = new Integer[str.length];
        for (int i = 0; i < str.length; i++) {
            arr[i] = str[i];
        }
        return arr;
    }

    public static int[] transformIntArray(Integer[] str) {
        int[] arr = new int[str.length];
        for (int i = 0; i < str.length; i++) {
            // Unboxing a null element throws NullPointerException.
            arr[i] = str[i];
        }
        return arr;
    }

    @SuppressWarnings("unchecked")
    public static <V> int compare(V lhs, V rhs) {
        // Null sorts before any non-null value, and two nulls compare as 0, so compare(null, 5)
        // gives -1. A non-null lhs that is not Comparable throws ClassCastException.
        return lhs == null ? rhs == null ? 0 : -1 : rhs == null ? 1 : ((Comparable<V>) lhs).compareTo(rhs);
    }

}

package com.ralsavex.im.sdk.utils;

public class StringUtils {
    /**
     * Same test as isEmpty but for String only; whitespace such as " " counts as not empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否不为空
     *
     * @param cs 目标字符串
     * @return 是否不为空
     */
    public static boolean isNotEmpty(final CharSequence cs) {
        // The exact negation of isEmpty: null is not "not empty", and whitespace such as " " is.
        return !isEmpty(cs);
    }

    /**
     * 判断字符串是否为空
     *
     * @param cs 目标字符串
     * @return 是否为空
     */
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}

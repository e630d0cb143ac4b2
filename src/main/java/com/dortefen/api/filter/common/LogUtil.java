package com.dortefen.api.filter.common;

import android.util.Log;

/**
 * Logging of the filter code; the tag is the given string, or the simple class name of the given
 * object.
 */
public class LogUtil {

    public static void d(Object tag, String msg) {
        Log.d(tagOf(tag), msg);
    }

    public static void e(Object tag, String msg, Throwable e) {
        Log.e(tagOf(tag), msg, e);
    }

    private static String tagOf(Object tag) {
        // A String is used as the tag itself; any other object gives its simple class name, so
        // passing this tags by class. A null tag throws NullPointerException.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}

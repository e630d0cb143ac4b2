/*
 * Static switches and helpers that write to android.util.Log under one tag, "Lego". The tag passed
 * to each call is folded into the message text. debugEnabled gates every method except verbose,
 * which only fineEnabled gates; setEnabled sets both together.
 */
package com.dortefen.lego.log;

import android.util.Log;

public class Logger {
    /**
     * fineEnabled starts true and debugEnabled false, so before setEnabled only verbose prints.
     */
    public static boolean fineEnabled = true;
    public static boolean debugEnabled;
    public static String TAG = "Lego";

    public static void setEnabled(boolean debugEnabled, boolean fineEnabled) {
        Logger.debugEnabled = debugEnabled;
        Logger.fineEnabled = fineEnabled;
    }

    /**
     * Short name of {@link #debug}.
     */
    public static void d(String tag, String formatter, Object... data) {
        debug(tag, formatter, data);
    }

    public static void debug(String tag, String formatter, Object... data) {
        if (debugEnabled) {
            Log.d(TAG, buildMessage(tag, formatter, data));
        }
    }

    public static void verbose(String tag, String formatter, Object... data) {
        // Logs at Log.d priority.
        if (fineEnabled) {
            Log.d(TAG, buildMessage(tag, formatter, data));
        }
    }

    public static void debugWithThrowable(Throwable throwable, String tag, String formatter, Object... data) {
        if (debugEnabled) {
            Log.d(TAG, buildMessage(tag, formatter, data), throwable);
        }
    }

    public static void info(String tag, String formatter, Object... data) {
        if (debugEnabled) {
            Log.i(TAG, buildMessage(tag, formatter, data));
        }
    }

    public static void debugMessage(String tag, String formatter, Object... data) {
        if (debugEnabled) {
            Log.d(TAG, buildMessage(tag, formatter, data));
        }
    }

    @SuppressWarnings("unused")
    public static void errorWithThrowable(Throwable throwable, String tag, String formatter, Object... data) {
        if (debugEnabled) {
            Log.e(TAG, buildMessage(tag, formatter, data), throwable);
        }
    }

    /**
     * The formatter is not a format string: data values are appended after it with no separator.
     * For example ("Net","code=",200) gives "Net: code=200", and a null item adds nothing.
     */
    private static String buildMessage(String tag, String formatter, Object... data) {
        StringBuilder builder = new StringBuilder(formatter);
        if (data != null) {
            for (Object object : data) {
                builder.append(object == null ? "" : object.toString());
            }
        }

        return String.format("%s: %s", tag == null ? "" : tag, builder);
    }

    /**
     * For example, ActionLogger.class gives "58_ActionLogger".
     */
    public static String buildTag(@SuppressWarnings("rawtypes") Class cls) {
        return "58_" + cls.getSimpleName();
    }
}

package com.dortefen.ralsavex.push.core;

import android.util.Log;

/**
 * Logging of the push module: logcat in debug builds, and every line handed to the installed
 * LogSink.
 */
public class PushLogger {
    public static LogSink logSink = new NoOpLogSink();

    public static void logDebug(String msg) {
        logDebug(PushConstants.TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (PushConstants.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
        // The sink gets every debug line even when DEBUG is off.
        logSink.log(tag + ": " + msg, null);
    }

    public static void logWarn(String msg) {
        logWarn(PushConstants.TAG, msg);
    }

    public static void logWarn(String tag, String msg) {
        // Warnings and errors always reach logcat, whatever DEBUG says.
        Log.w(tag, String.valueOf(msg));
        logSink.log(tag + ": " + msg, null);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
        logSink.log(tag + ": " + msg, t);
    }

    /** Reports a failure under a name. */
    public static void logException(String name, Throwable t) {
        if (PushConstants.DEBUG) {
            Log.w(PushConstants.TAG, name, t);
        }
        // The sink receives a trace, not a log line, so failures can be told apart from plain
        // logs.
        logSink.trace(name, t);
    }

    /** Reports an outcome (not always a failure) under a name. */
    public static void reportException(String name, Throwable t) {
        logSink.trace(name, t);
    }

    /** Reports an event with key/value pairs; pairs whose value is null are left out. */
    public static void reportEvent(String event, String... pairs) {
        StringBuilder sb = new StringBuilder(event);
        // A trailing key without a value is dropped; e.g. ("open", "biz", "a", "token", null)
        // gives "open biz=a".
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                sb.append(' ').append(pairs[i]).append('=').append(pairs[i + 1]);
            }
        }
        logSink.trace(sb.toString(), null);
    }
}

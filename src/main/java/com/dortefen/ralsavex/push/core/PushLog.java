package com.dortefen.ralsavex.push.core;

/**
 * PushLogger under the short names some callers use.
 */
public class PushLog extends PushLogger {
    /**
     * Like logDebug: logcat only when DEBUG is on, but always passed to the sink.
     */
    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void w(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        logError(tag, msg, t);
    }
}

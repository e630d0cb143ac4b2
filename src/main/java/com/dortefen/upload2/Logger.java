/*
 * Routes the upload module's logging. When a sink is set, every message and error goes to it
 * whatever the debug flag says. With no sink, messages go to android Log under the tag "WOS" and
 * errors print their stack trace, but only in debug mode.
 */
package com.dortefen.upload2;

import android.util.Log;

import androidx.annotation.Nullable;

public class Logger {
    /**
     * 是否为debug模式
     */
    private static boolean debug = false;
    /**
     * 日志代理,为空时使用android Log
     */
    private static com.dortefen.upload.util.Logger logSink;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void d(String msg) {
        if (logSink != null) {
            logSink.logDebug(msg);
        } else if (debug) {
            Log.d("WOS", msg);
        }
    }

    public static void e(@Nullable Throwable ex) {
        if (logSink != null) {
            logSink.logError(ex);
        } else if (debug && ex != null) {
            ex.printStackTrace();
        }
    }

    public static void logDebug(String msg) {
        d(msg);
    }

    public static void logError(@Nullable Throwable ex) {
        e(ex);
    }
}

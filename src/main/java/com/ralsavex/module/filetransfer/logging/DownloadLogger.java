/*
 * Static logging helpers that write to Android Log under one fixed tag, but only after
 * setDebug(true); by default every call does nothing.
 */
package com.ralsavex.module.filetransfer.logging;

import android.util.Log;

public class DownloadLogger {

    /**
     * 标记，用于过滤日志
     */
    private static final String TAG = "ZZFileTransferLog";
    private static boolean sDebug = false;

    public static void info(String msg) {
        if (sDebug)
            Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        if (sDebug)
            Log.w(TAG, msg);
    }

    /**
     * 打印失败日志
     */
    public static void error(String msg, int errorCode) {
        // The code is appended to the message, so error("x", 3) logs "x, errorCode = 3".
        if (sDebug)
            Log.e(TAG, msg + ", errorCode = " + errorCode);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}

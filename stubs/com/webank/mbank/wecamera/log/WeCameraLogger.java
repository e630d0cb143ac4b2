// Stand-in for part of the WeBank WeCamera library (com.webank.mbank.wecamera), which is not served; the first commit holds only some of its files. Called members only.
package com.webank.mbank.wecamera.log;

import android.util.Log;

/**
 * Logcat output of the camera library; messages are format strings.
 */
public class WeCameraLogger {

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, format(msg, args), t);
    }

    /** Receives the library's log lines. */
    public interface LogReceiver {
        void d(String tag, Throwable tr, String text, Object... args);

        void e(String tag, Throwable tr, String text, Object... args);

        void i(String tag, Throwable tr, String text, Object... args);

        void v(String tag, Throwable tr, String text, Object... args);

        void w(String tag, Throwable tr, String text, Object... args);
    }
}

/*
 * Thin logging wrapper that formats messages as "tag -> msg" and forwards them to ZLog.
 */
package com.ralsavex.im.sdk.log;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.sdk.a.ImConfig;

public class SdkLog {
    /**
     * Read once when the class initializes, so it keeps ImConfig.isDebug()'s value from that
     * moment.
     */
    public static boolean DEBUG = ImConfig.isDebug();
    private static String TAG = "imSDK";

    public static int debug(String tag, String msg) {
        ZLog.printDebugFormat("%s -> %s", tag, msg);
        // Every method here returns -1, whatever was logged.
        return -1;
    }

    public static int error(String tag, String msg) {
        // error and e pass the same level, 30, to ZLog. e also forwards the Throwable.
        ZLog.log(30, String.format("%s -> %s", tag, msg));
        return -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        ZLog.logThrowable(30, String.format("%s -> %s", tag, msg), tr);
        return -1;
    }
}

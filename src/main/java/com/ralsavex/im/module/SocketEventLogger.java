package com.ralsavex.im.module;

import com.dortefen.ralsavex.log.core.ZLog;

/**
 * Logs one socket event as "category/action key=value ..." at debug level. The extra strings are
 * read as key/value pairs; an odd last key is dropped.
 */
public class SocketEventLogger {

    public static void logEvent(String category, String action, String... keyValues) {
        StringBuilder builder = new StringBuilder("im_event ").append(category).append('/').append(action);
        // A null keyValues logs only category/action. With ("a", "1", "b") the line ends in "a=1".
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            builder.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        ZLog.debug(builder.toString());
    }
}

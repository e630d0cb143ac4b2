/*
 * Event logging hook: logEvent accepts key-value pairs but does nothing with them.
 */
package com.ralsavex.imageupload.util;

public class EventTracker {
    public static void logEvent(String category, String action, String... kv) {
        // 暂不上报
    }
}

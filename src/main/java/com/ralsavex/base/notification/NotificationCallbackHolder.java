/*
 * Keeps one process-wide notification callback; each setCallback replaces the previous one,
 * including with null.
 */
package com.ralsavex.base.notification;

public class NotificationCallbackHolder {
    private static NotificationCallback callback;

    public static void setCallback(NotificationCallback callback) {
        NotificationCallbackHolder.callback = callback;
    }
}

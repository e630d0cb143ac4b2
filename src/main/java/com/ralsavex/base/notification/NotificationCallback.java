/*
 * Empty marker type for the callback kept by NotificationCallbackHolder.
 */
package com.ralsavex.base.notification;

public interface NotificationCallback {
}

/*
 * Static pending count for the IM session; clear() resets it to zero during logout.
 */
package com.ralsavex.yige.common.im.util;

public class SessionState {
    private static long pendingCount;
    public static void clear() {
        pendingCount = 0;
    }
}

/*
 * Tracks whether action logs are pending, and when they were last sent, in LegoPrefs. updateHasLog
 * sets or clears the bits of typeConstants in one stored int, and hasLog reports whether any
 * usable bit remains. isSendIntervalElapsed measures the time since the timestamp that
 * recordSendTime stores.
 */
package com.dortefen.lego.util;

import android.content.Context;

import com.dortefen.lego.log.Logger;

/**
 * Actionlog状态管理
 */
public class ActionLogState {
    private final static String TAG = Logger.buildTag(ActionLogState.class);

    public static void updateHasLog(Context context, boolean hasLog, int typeConstants) {
        int flag = LegoPrefs.getInt(context, "actionlog_haslog");
        if (hasLog) {
            flag |= typeConstants;
        } else {
            // Clears only the given bits. Example: flag 0b0110 with typeConstants 0b0010 gives
            // 0b0100.
            flag = (~typeConstants) & flag;
        }
        LegoPrefs.saveInt(context, "actionlog_haslog", flag);
    }

    public static boolean hasLog(Context context) {
        int flag = LegoPrefs.getInt(context, "actionlog_haslog");
        // The test is for a positive value, so a flag with the sign bit set reads as false.
        return flag > 0;
    }

    public static boolean isSendIntervalElapsed(Context context) {
        long lastSendTime = getLastSendTime(context);
        Logger.debug(TAG, "sendtime %s ", lastSendTime);
        // 120 * 1000 ms is two minutes. With no stored time, getLong returns 0, so the interval
        // counts as elapsed.
        boolean timeElapsed = (System.currentTimeMillis() - lastSendTime) > 120 * 1000;
        return timeElapsed;
    }

    public static long getLastSendTime(Context context) {
        return LegoPrefs.getLong(context, "actionlog_sendlog_time");
    }

    public static void recordSendTime(Context context) {
        LegoPrefs.saveLong(context, "actionlog_sendlog_time", System.currentTimeMillis());
    }
}

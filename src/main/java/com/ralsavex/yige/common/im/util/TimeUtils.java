/*
 * Formats a millisecond duration as minutes and two-digit seconds, rounding a remainder of 500 ms
 * or more up; minutes are not capped at 60.
 */
package com.ralsavex.yige.common.im.util;

import java.util.Locale;

public class TimeUtils {
    public static String formatDuration(long duration) {
        long durationSec = duration / 1000;
        // Example: 61500 ms is 61 s plus 500 ms, which rounds to 62 s and prints as 1:02.
        if (duration % 1000 >= 500) {
            ++durationSec;
        }
        long minutes = durationSec / 60;
        long seconds = durationSec - 60 * minutes;
        return String.format(Locale.CHINESE, "%d:%02d", minutes, seconds);
    }
}

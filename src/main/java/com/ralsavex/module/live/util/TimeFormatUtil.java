/*
 * Turns durations in milliseconds or seconds into zero-padded clock strings, and gives today's
 * date as a compact string of digits. Both duration entry points split the total into fields and
 * share formatHmsFields for the hh:mm:ss layout.
 */
package com.ralsavex.module.live.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {

    /**
     * 将毫秒格式化
     */
    public static String formatMillis(long mills) {
        // Below ten seconds the text switches to seconds and hundredths: 3450 ms gives second 3,
        // residue 450 and "03.45". 3725000 ms gives 1 h 2 min 5 s and "01:02:05".
        long hour_mills = 60 * 60 * 1000;
        long minute_mills = 60 * 1000;
        long second_mills = 1000;

        long hour = mills / hour_mills;
        long residue = mills - hour_mills * hour;
        long minute = residue / minute_mills;
        residue = residue - minute_mills * minute;
        long second = residue / second_mills;
        if (hour == 0 && minute == 0 && second < 10) {
            residue -= second_mills * second;
            // 不足10秒时显示为 "0s.xx"，xx 为百分之一秒
            return "0" + second + "." + String.format(Locale.getDefault(), "%02d", residue / 10);
        }
        return formatHmsFields(hour, minute, second);
    }

    public static String formatMinSec(long seconds, String suffix) {
        // Minutes are not capped at 60: 3725 seconds with suffix "s" gives "62:05s".
        return formatMinSecWithSuffix(seconds / 60, seconds % 60, suffix);
    }


    public static String formatHms(long seconds) {
        long hour;
        hour = seconds / 3600;
        long minu = (seconds - hour * 3600) / 60;
        seconds = seconds - hour * 3600 - minu * 60;
        return formatHmsFields(hour, minu, seconds);
    }

    private static String formatHmsFields(long hours, long minutes, long seconds) {
        String str_hour = "";
        String str_min = "";
        String str_sec = "";
        if (hours == 0) {
            str_hour = "00";
        } else if (hours < 10) {
            str_hour = "0" + hours;
        } else {
            str_hour = "" + hours;
        }
        str_min = String.format(Locale.getDefault(), "%02d", minutes);
        str_sec = String.format(Locale.getDefault(), "%02d", seconds);
        return str_hour + ":" + str_min + ":" + str_sec;
    }

    private static String formatMinSecWithSuffix(long minutes, long seconds, String suffix) {
        String str_min = "";
        String str_sec = "";

        str_min = String.format(Locale.getDefault(), "%02d", minutes);
        str_sec = String.format(Locale.getDefault(), "%02d", seconds);

        return str_min + ":" + str_sec + (TextUtils.isEmpty(suffix) ? "" : suffix);
    }

    public static String getTodayDate() {
        // Uses the device's default locale and time zone, and gives eight digits: year, then
        // month, then day.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }
}

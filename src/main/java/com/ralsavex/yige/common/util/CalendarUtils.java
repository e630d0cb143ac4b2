/*
 * Adds events with an alert reminder to the device calendar through CalendarContract.
 * addCalendarEvent gets an id from getCalendarId, which takes the first calendar row the provider
 * returns and calls createCalendar only when there are none. It then skips events whose hashed
 * custom app URI already exists, and otherwise inserts the event followed by its reminder. Callers
 * must already hold calendar read and write permissions, since none are requested here.
 */
package com.ralsavex.yige.common.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 描述: 日历工具
 */

public class CalendarUtils {
    private static Uri CALENDARS_URI = CalendarContract.Calendars.CONTENT_URI;
    private static Uri EVENTS_URI = CalendarContract.Events.CONTENT_URI;
    private static Uri REMINDERS_URI = CalendarContract.Reminders.CONTENT_URI;
    /**
     * These name and account values describe the calendar created by createCalendar; ACCOUNT_NAME
     * and ACCOUNT_TYPE also form the account query parameters of the sync-adapter insert.
     */
    private static String CALENDAR_NAME = "示例日历";
    private static String ACCOUNT_NAME = "示例日历";
    private static String ACCOUNT_TYPE = "zz";
    private static String DISPLAY_NAME = "示例日历";

    /**
     * Returns -1 when no calendar exists and creation fails. After creating one, it queries again
     * rather than using the inserted row id.
     */
    private static int getCalendarId(Context context) {
        int id = queryCalendarId(context);
        if (id < 0) {
            long createResult = createCalendar(context);
            if (createResult < 0) {
                return -1;
            }
            id = queryCalendarId(context);
        }
        return id;
    }

    @SuppressLint("MissingPermission")
    private static int queryCalendarId(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(CALENDARS_URI, null, null, null, null);
        if (cursor == null) {
            if(cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            if (cursor.getCount() <= 0) {
                return -1;
            } else {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        // 日历名称
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        // 账户名称
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        // 账户类型
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        // 日历显示颜色
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_ROOT);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = CALENDARS_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, values);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    @SuppressLint("MissingPermission")
    public static int addCalendarEvent(Context context, String title, String description, long triggerTime, long durationTime, int minutes) {
        int result;
        int calId = getCalendarId(context);
        if (calId < 0) {
            return -1;
        } else {
            // An event's identity is a hash of title, trigger time, duration, minutes and
            // description. It is stored in CUSTOM_APP_URI, so a repeat call with the same values
            // returns 1 instead of adding a duplicate.
            String eventPreFix = title + triggerTime + durationTime + minutes + description;
            String uniqueId = HashUtil.hash(eventPreFix);
            String customAppUri = "content://" + context.getPackageName()
                    + "/calendar/";

            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(EVENTS_URI, new String[]{CalendarContract.Calendars._ID}, "customAppUri=?", new String[]{customAppUri + uniqueId}, null);
            if (cursor != null && cursor.getCount() != 0) {
                return 1;
            } else {
                ContentValues event = new ContentValues();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(triggerTime);
                // The round trip through Calendar leaves the millisecond value unchanged.
                triggerTime = mCalendar.getTime().getTime();
                // durationTime is written as the DTEND timestamp, not a length. A value of 0 means
                // the event ends 300000 ms after the start, e.g. a start of 1000000 gives an end
                // of 1300000.
                if (durationTime == 0) {
                    mCalendar.setTimeInMillis(triggerTime + 5 * 60 * 1000); //结束时间
                    durationTime = mCalendar.getTime().getTime();
                }
                event.put(CalendarContract.Events.TITLE, title);
                event.put(CalendarContract.Events.DESCRIPTION, description == null ? "" : description);
                event.put(CalendarContract.Events.CALENDAR_ID, calId);

                event.put(CalendarContract.Events.DTSTART, triggerTime);
                event.put(CalendarContract.Events.DTEND, durationTime);
                event.put(CalendarContract.Events.HAS_ALARM, 1);
                String timezone = TimeZone.getDefault().getID();
                event.put(CalendarContract.Events.EVENT_TIMEZONE, timezone);
                event.put(CalendarContract.Events.CUSTOM_APP_URI, customAppUri + uniqueId);
                Uri newEvent = context.getContentResolver().insert(EVENTS_URI, event);

                if (newEvent == null) {
                    return -2;
                } else {
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
                    values.put(CalendarContract.Reminders.MINUTES, minutes);
                    values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    Uri uri = context.getContentResolver().insert(REMINDERS_URI, values);
                    result = uri == null ? -3 : 0;
                    return result;
                }
            }
        }
    }
}
